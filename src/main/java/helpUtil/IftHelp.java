package helpUtil;

import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * This class handles initialization of JavaHelp systems and context help
 */

public class IftHelp extends CSH {

  /** main help window name */
  static public String MAIN_WINDOW =
      "javax.help.MainWindow";

  /** secondary help window name */
  static public String SECONDARY_WINDOW =
      "javax.help.SecondaryWindow";

  /** popup help window name */
  static public String POPUP_WINDOW =
      "javax.help.Popup";

  /**
   * Set only by a fully successful setWorkingHS call.
   */
  boolean loadSucceeded = false;

  String m_lang = "";

  URLClassLoader m_cl = null;
  HashMap m_hsMap = new HashMap();
  HashMap m_hbMap = new HashMap();

  HelpSet m_hs = null;
  HelpBroker m_hb = null;

  /**
   * Loads the named help set from the given directory for the given locale.
   *
   * @param path_of_hsPath - directory holding the help set
   * @param helpHS - help set name
   * @param lang - String
   * @param country - String
   * @return 0 on success, a negative value on failure
   */
  public int setWorkingHS(String path_of_hsPath, String helpHS, String lang,
                           String country) {
    // Cleared first so that a failed call leaves isLoadSucceeded returning false.
    loadSucceeded = false;

    try {
      URL[] url = new URL[1];
      // A trailing separator is added when missing, so "help" becomes "help/" where the separator
      // is '/'.
      if ((path_of_hsPath.endsWith(java.io.File.separator))) {
        url[0] = new URL("file:" + path_of_hsPath);
      }
      else {
        url[0] = new URL("file:" + path_of_hsPath + File.separatorChar);
      }
      // If the URL is malformed, m_cl keeps its previous loader, which is null on the first call.
      m_cl = new URLClassLoader(url);
    }
    catch (java.net.MalformedURLException e) {
      e.printStackTrace();
    }
    URL helpsetURL = null;
    // The help set name is trimmed, and lang and country pick the locale variant.
    helpsetURL = HelpSet.findHelpSet(m_cl, helpHS.trim(), new Locale(lang, country));

    int result;
    // m_lang is recorded even when the load below fails.
    m_lang=lang;
    if ( (result = loadHelpSet(helpsetURL)) < 0) {
      return result;
    }
    loadSucceeded = true;
    return 0;
  }

  public boolean isLoadSucceeded() {
    return loadSucceeded;
  }

  /**
   * On failure this returns -1 and leaves m_hs and m_hb from any earlier load unchanged.
   */
  public int loadHelpSet(URL helpsetURL) {
    try {
      m_hs = new HelpSet(m_cl, helpsetURL);
    }
    catch (Exception ee) {
      ee.printStackTrace();
      System.out.println("HelpSet " + ee.getMessage());
      System.out.println("HelpSet URL " + helpsetURL + " not found");
      return -1;
    }
    // The broker is created only after the help set has been built.
    m_hb = m_hs.createHelpBroker();
    return 0;
  }

  /**
   * Answers the contained HelpSet object
   *
   * @return HelpSet
   */
  public HelpSet getHelpSet() {
    return m_hs;
  }

  /**
   * Answers the contained HelpBroker object
   *
   * @return HelpBroker
   */
  public HelpBroker getHelpBroker() {
    return m_hb;
  }

  /**
   * Wraps the CSH.DisplayHelpFromSource object
   *
   * @param presentationType
   * @param presentationName
   * @return ActionListener
   * @throws Exception
   */
  public ActionListener DisplayHelpFromSource(String presentationType,
                                              String presentationName) throws
      Exception {
    // Any type other than the three known window names falls back to MAIN_WINDOW; a null type
    // throws NullPointerException.
    if (presentationType.compareTo(MAIN_WINDOW) == 0 ||
        presentationType.compareTo(SECONDARY_WINDOW) == 0 ||
        presentationType.compareTo(POPUP_WINDOW) == 0) {
      // m_hs is null until a help set has loaded.
      return new DisplayHelpFromSource(m_hs, presentationType, presentationName);
    }
    else {
      return new DisplayHelpFromSource(m_hs, MAIN_WINDOW, presentationName);
    }
  }

  /**
   * Wraps the CSH.DisplayHelpFromFocus object
   *
   * @param presentationType
   * @param presentationName
   * @return ActionListener
   * @throws Exception
   */
  public ActionListener DisplayHelpFromFocus(String presentationType,
                                             String presentationName) throws
      Exception {
    if (presentationType.compareTo(MAIN_WINDOW) == 0 ||
        presentationType.compareTo(SECONDARY_WINDOW) == 0 ||
        presentationType.compareTo(POPUP_WINDOW) == 0) {
      return new DisplayHelpFromFocus(m_hs, presentationType, presentationName);
    }
    else {
      return new DisplayHelpFromFocus(m_hs, MAIN_WINDOW, presentationName);
    }

  }

  /**
   * Wraps the CSH.DisplayHelpAfterTracking object with two arguments
   *
   * @param presentationType
   * @param presentationName
   * @return ActionListener
   * @throws Exception
   */
  public ActionListener DisplayHelpAfterTracking(String presentationType,
                                                 String presentationName) throws
      Exception {
    if (presentationType.compareTo(MAIN_WINDOW) == 0 ||
        presentationType.compareTo(SECONDARY_WINDOW) == 0 ||
        presentationType.compareTo(POPUP_WINDOW) == 0) {
      return new DisplayHelpAfterTracking(m_hs, presentationType,
                                          presentationName);
    }
    else {
      return new DisplayHelpAfterTracking(m_hs, MAIN_WINDOW, presentationName);
    }

  }

  /**
   * Wraps the CSH.DisplayHelpAfterTracking object with one arguments
   *
   * @param hb
   * @return ActionListener
   * @throws Exception
   */
  public ActionListener DisplayHelpAfterTracking(HelpBroker hb) throws
      Exception {
    return new DisplayHelpAfterTracking(hb);
  }

}
