package veltevan;

import jalterix.IPEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JOptionPane;

import tool.Tool;

/**
 * The root agents (proxies) kept in proxy.txt of the working folder, one IP a line.
 */
public class GetPrimaryAgentList {
  static final String proxyFile = "proxy.txt";
  DesktopFrame desk;
  LoginDialog dlg;
  public ArrayList allProxys = new ArrayList();

  public GetPrimaryAgentList(DesktopFrame desk, LoginDialog dlg) {
    this.desk = desk;
    this.dlg = dlg;
    readProxyFile();
  }

  public void readProxyFile() {
    allProxys = new ArrayList();
    if (!new File(proxyFile).exists()) {
      return;
    }
    try {
      BufferedReader in = new BufferedReader(new FileReader(proxyFile));
      String line = null;
      while ((line = in.readLine()) != null) {
        line = line.trim();
        if (line.length() > 0 && !allProxys.contains(new IPEntry(line))) {
          allProxys.add(new IPEntry(line));
        }
      }
      in.close();
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * @return the root agents as IPEntry, in the order of the file
   */
  public Set getProxys() {
    return new LinkedHashSet(allProxys);
  }

  /**
   * Asks for the IP of a root agent and adds it to proxy.txt.
   */
  public void showInputDialog() {
    while (true) {
      String ip = JOptionPane.showInputDialog(dlg, desk.getProperty("AgentListFrame_inputAgentIp"),
          desk.getProperty("MessageTitleQuestion"), JOptionPane.QUESTION_MESSAGE);
      if (ip == null || ip.trim().length() == 0) {
        return;
      }
      ip = ip.trim();
      try {
        InetAddress.getByName(ip);
      } catch (Exception ex) {
        Tool.printDebugMsg(ex);
        JOptionPane.showMessageDialog(dlg, desk.getProperty("AgentListFrame_errIp_1"),
            desk.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        continue;
      }
      if (!allProxys.contains(new IPEntry(ip))) {
        allProxys.add(new IPEntry(ip));
      }
      try {
        BufferedWriter out = new BufferedWriter(new FileWriter(proxyFile));
        for (int i = 0; i < allProxys.size(); i++) {
          out.write(((IPEntry) allProxys.get(i)).ip + "\n");
        }
        out.close();
      } catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
      return;
    }
  }
}
