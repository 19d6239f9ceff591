package veltevan;

import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;
import jalterix.data.LogicalVolume;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import tool.Tool;

/**
 * Which operations may start on a logical drive or volume in its present state.
 * Firmware before 3.47 runs one operation at a time; from 3.47 on a def file lists, per
 * operation, the states (init, rebuild, parity, expand, add, migrate, scan, degraded, fatal)
 * in which the operation is not permitted.
 */
public class LdOpSetting {
  static final String[] STATES = {"init", "rebuild", "parity", "expand", "add", "migrate", "scan", "degraded", "fatal"};
  static final String[] BUSY = {"init", "rebuild", "parity", "expand", "add", "migrate", "fatal"};

  HashMap notPermitted = new HashMap();
  boolean oneOpOnly;

  public LdOpSetting() {
    oneOpOnly = true;
  }

  /**
   * @param supportLDMigration the caller's migration setting; whether a logical drive may migrate is for the
   * def file and for the controller's customized page (which DummyLD asks) to say
   */
  public LdOpSetting(String defFile, boolean supportLDMigration) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(LdOpSetting.class.getResourceAsStream(defFile)));
      String line;
      while ((line = in.readLine()) != null) {
        if (line.trim().startsWith("//")) continue;
        StringTokenizer tokens = new StringTokenizer(line);
        if (!tokens.hasMoreTokens()) continue;
        HashSet states = new HashSet();
        notPermitted.put(tokens.nextToken(), states);
        while (tokens.hasMoreTokens()) {
          states.add(tokens.nextToken());
        }
      }
      in.close();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * @param op operation
   * @param states the states of the logical drive or volume, in the order
   * init, rebuild, parity, expand, add, migrate, scan, degraded, fatal
   */
  boolean notPermit(String op, boolean[] states) {
    HashSet stateSet = new HashSet();
    for (int i = 0; i < STATES.length; i++) {
      if (states[i]) stateSet.add(STATES[i]);
    }
    if (oneOpOnly) {
      for (int i = 0; i < BUSY.length; i++) {
        if (stateSet.contains(BUSY[i])) return true;
      }
      return false;
    }
    HashSet notPermittedStates = (HashSet) notPermitted.get(op);
    if (notPermittedStates == null) return false;
    stateSet.retainAll(notPermittedStates);
    return !stateSet.isEmpty();
  }

  public boolean notPermit(String op, LogicalDrive ld) {
    if (ld instanceof LogicalDrive347) {
      return notPermit(op, (LogicalDrive347) ld);
    }
    return notPermit(op, (LogicalDrive342) ld);
  }

  public boolean notPermit(String op, LogicalDrive342 ld) {
    return notPermit(op, new boolean[] {ld.isInitOnline() || ld.isInitOffline(), ld.isRebuild(), ld.isParity(),
        ld.isExpand(), ld.isAddDrive(), ld.isMigrateDrive(), false, ld.isDrvDegraded(), ld.isFatalFail()});
  }

  public boolean notPermit(String op, LogicalDrive347 ld) {
    return notPermit(op, new boolean[] {ld.isInitOnline() || ld.isInitOffline(), ld.isRebuild(), ld.isParity(),
        ld.isExpand(), ld.isAddDrive(), ld.isMigrateDrive(), false, ld.isDrvDegraded(), ld.isFatalFail()});
  }

  public boolean notPermit(String op, LogicalVolume lv) {
    return notPermit(op, new boolean[] {lv.isInitOnline() || lv.isInitOffline(), lv.isRebuild(), lv.isParity(),
        lv.isExpand(), lv.isAddDrive(), lv.isMigrateDrive(), false, lv.isDrvDegraded(), lv.isFatalFail()});
  }

  public boolean notPermit(String op, DummyLD ld) {
    return notPermit(op, new boolean[] {ld.isInit(), ld.isRebuild(), ld.isParity(), ld.isExpand(), ld.isAddDrive(),
        ld.isMigrateDrive(), ld.isMediaScan(), ld.isDrvDegraded(), ld.isFatalFail()});
  }
}
