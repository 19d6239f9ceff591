package veltevan;

import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;
import jalterix.data.LogicalVolume;

public class LdOpSetting {
  public LdOpSetting() {
    // GAP: not written yet
  }

  public LdOpSetting(String str, boolean flag) {
    // GAP: not written yet
  }

  public boolean notPermit(String str, LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean notPermit(String str, LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean notPermit(String str, LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean notPermit(String str, LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean notPermit(String str, DummyLD dummyLD) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
