package veltevan.vds;

import jalterix.vds.VdsSystem;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Front view layout of a subsystem, kept in the file VdsMainFrame.FRONT_DEFINE: the number of
 * enclosures (tabs), the rows and columns of each, and how the slots are numbered
 * (Rule1: the start corner or a manual map, Rule2: along rows or along columns).
 */
public class ViewConfigPane extends VdsPane
{
    static final int RULE1_MANUAL = 4;

    int[] rows = {4};   // rows of each tab
    int[] cols = {4};   // columns of each tab
    int curTab = 0;     // the tab shown by rowSpinner and colSpinner
    int sortType = 0;   // Select_Type, kept as it is

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel sysLabel = new JLabel();
    JComboBox sysCombo = new JComboBox();
    JLabel countLabel = new JLabel();
    JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
    JLabel tabLabel = new JLabel();
    JComboBox tabCombo = new JComboBox();
    JLabel rowLabel = new JLabel();
    JSpinner rowSpinner = new JSpinner(new SpinnerNumberModel(4, 1, 99, 1));
    JLabel colLabel = new JLabel();
    JSpinner colSpinner = new JSpinner(new SpinnerNumberModel(4, 1, 99, 1));
    JLabel rule1Label = new JLabel();
    JComboBox rule1Combo = new JComboBox();
    JLabel rule2Label = new JLabel();
    JComboBox rule2Combo = new JComboBox();
    JLabel mapLabel = new JLabel();
    JTextField mapField = new JTextField(30);
    JPanel buttonPane = new JPanel();
    JButton saveButton = new JButton();

    public ViewConfigPane(VdsMainFrame frame)
    {
        super(frame, "ViewConfigPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        sysCombo.addActionListener(new ViewConfigPane_sysCombo_actionAdapter(this));
        countSpinner.addChangeListener(new ViewConfigPane_countSpinner_changeAdapter(this));
        tabCombo.addActionListener(new ViewConfigPane_tabCombo_actionAdapter(this));
        rowSpinner.addChangeListener(new ViewConfigPane_rowSpinner_changeAdapter(this));
        colSpinner.addChangeListener(new ViewConfigPane_rowSpinner_changeAdapter(this));
        rule1Combo.addActionListener(new ViewConfigPane_rule1Combo_actionAdapter(this));
        saveButton.addActionListener(new ViewConfigPane_saveButton_actionAdapter(this));
        tabCombo.addItem("1");
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setOpaque(false);
        buttonPane.add(saveButton, null);

        JLabel[] labels = {sysLabel, countLabel, tabLabel, rowLabel, colLabel, rule1Label, rule2Label, mapLabel};
        Component[] fields = {sysCombo, countSpinner, tabCombo, rowSpinner, colSpinner, rule1Combo, rule2Combo, mapField};
        for (int i = 0; i < labels.length; i++)
        {
            this.add(labels[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(i == 0 ? 10 : 5, 10, 5, 5), 0, 0));
            this.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, fields[i] == mapField ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                new Insets(i == 0 ? 10 : 5, 5, 5, 10), 0, 0));
        }
        this.add(buttonPane, new GridBagConstraints(0, labels.length, 2, 1, 1.0, 1.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("ViewConfigPane_RootNode"));
        sysLabel.setText(frame.getProperty("VdsConfigPane_Label_Subsystem"));
        countLabel.setText(frame.getProperty("ViewConfigPane_Label_EnclosureCount"));
        tabLabel.setText(frame.getProperty("ViewConfigPane_Label_Tab"));
        rowLabel.setText(frame.getProperty("ViewConfigPane_Label_Rows"));
        colLabel.setText(frame.getProperty("ViewConfigPane_Label_Cols"));
        rule1Label.setText(frame.getProperty("ViewConfigPane_Label_Rule1"));
        rule2Label.setText(frame.getProperty("ViewConfigPane_Label_Rule2"));
        mapLabel.setText(frame.getProperty("ViewConfigPane_Label_ManualMap"));
        saveButton.setText(frame.getProperty("ViewConfigPane_Button_Save"));

        loading = true;
        int rule1 = rule1Combo.getSelectedIndex();
        int rule2 = rule2Combo.getSelectedIndex();
        rule1Combo.removeAllItems();
        for (int i = 0; i <= RULE1_MANUAL; i++)
            rule1Combo.addItem(frame.getProperty("ViewConfigPane_Rule1_" + i));
        rule2Combo.removeAllItems();
        for (int i = 0; i <= 1; i++)
            rule2Combo.addItem(frame.getProperty("ViewConfigPane_Rule2_" + i));
        rule1Combo.setSelectedIndex(rule1 < 0 ? 0 : rule1);
        rule2Combo.setSelectedIndex(rule2 < 0 ? 0 : rule2);
        loading = false;
        repaint();
    }

    void showPane()
    {
        initSysCombo(sysCombo);
        loadSystem();
    }

    VdsSystem getSelectedSystem()
    {
        return getSystem(sysCombo.getSelectedIndex());
    }

    /** shows the layout the chosen subsystem has now (set by VdsMainFrame.setViewDef) */
    void loadSystem()
    {
        VdsSystem sys = getSelectedSystem();
        int tabs = 1;
        int rule1 = 0, rule2 = 0;
        StringBuffer map = new StringBuffer();
        if (sys != null)
        {
            if (sys.numOfTab > 0)
                tabs = sys.numOfTab;
            sortType = sys.sortType;
            rule1 = sys.rule1 > 3 ? RULE1_MANUAL : (sys.rule1 < 0 ? 0 : sys.rule1);
            rule2 = sys.rule2 == 1 ? 1 : 0;
        }
        rows = new int[tabs];
        cols = new int[tabs];
        for (int i = 0; i < tabs; i++)
        {
            rows[i] = 4;
            cols[i] = 4;
            if (sys != null && sys.numOfRow != null && i < sys.numOfRow.length && sys.numOfRow[i] > 0)
                rows[i] = sys.numOfRow[i];
            if (sys != null && sys.numOfCol != null && i < sys.numOfCol.length && sys.numOfCol[i] > 0)
                cols[i] = sys.numOfCol[i];
        }
        if (sys != null && rule1 == RULE1_MANUAL && sys.indexMap != null)
        {
            for (int i = 0; i < sys.indexMap.length; i++)
                for (int j = 0; j < sys.indexMap[i].length; j++)
                    for (int k = 0; k < sys.indexMap[i][j].length; k++)
                    {
                        if (map.length() > 0)
                            map.append(",");
                        map.append(sys.indexMap[i][j][k]);
                    }
        }
        loading = true;
        countSpinner.setValue(new Integer(tabs));
        rule1Combo.setSelectedIndex(rule1);
        rule2Combo.setSelectedIndex(rule2);
        mapField.setText(map.toString());
        initTabCombo(0);
        loading = false;
        enableRuleFields();
    }

    void initTabCombo(int sel)
    {
        boolean old = loading;
        loading = true;
        tabCombo.removeAllItems();
        for (int i = 0; i < rows.length; i++)
            tabCombo.addItem(String.valueOf(i + 1));
        curTab = sel < rows.length ? sel : rows.length - 1;
        tabCombo.setSelectedIndex(curTab);
        rowSpinner.setValue(new Integer(rows[curTab]));
        colSpinner.setValue(new Integer(cols[curTab]));
        loading = old;
    }

    void enableRuleFields()
    {
        boolean manual = rule1Combo.getSelectedIndex() == RULE1_MANUAL;
        mapField.setEnabled(manual);
        rule2Combo.setEnabled(!manual);
    }

    void sysCombo_actionPerformed(ActionEvent e)
    {
        if (!loading)
            loadSystem();
    }

    /** more or fewer tabs: a new tab takes the size of the last one */
    void countSpinner_stateChanged(ChangeEvent e)
    {
        if (loading)
            return;
        int tabs = ((Number) countSpinner.getValue()).intValue();
        if (tabs < 1 || tabs == rows.length)
            return;
        int[] newRows = new int[tabs];
        int[] newCols = new int[tabs];
        for (int i = 0; i < tabs; i++)
        {
            int from = i < rows.length ? i : rows.length - 1;
            newRows[i] = rows[from];
            newCols[i] = cols[from];
        }
        rows = newRows;
        cols = newCols;
        initTabCombo(curTab);
    }

    void tabCombo_actionPerformed(ActionEvent e)
    {
        if (loading || tabCombo.getSelectedIndex() < 0)
            return;
        initTabCombo(tabCombo.getSelectedIndex());
    }

    /** a row or column spinner changed: keep its value for the tab shown */
    void rowSpinner_stateChanged(ChangeEvent e)
    {
        if (loading || curTab >= rows.length)
            return;
        rows[curTab] = ((Number) rowSpinner.getValue()).intValue();
        cols[curTab] = ((Number) colSpinner.getValue()).intValue();
    }

    void rule1Combo_actionPerformed(ActionEvent e)
    {
        if (!loading)
            enableRuleFields();
    }

    void saveButton_actionPerformed(ActionEvent e)
    {
        VdsSystem sys = getSelectedSystem();
        if (sys == null)
        {
            showWarning(frame.getProperty("VdsConfigPane_Msg_NoSubsystem"));
            return;
        }
        try
        {
            countSpinner.commitEdit();
            rowSpinner.commitEdit();
            colSpinner.commitEdit();
        }
        catch (ParseException ex)
        {
            showWarning(frame.getProperty("ViewConfigPane_Msg_NumberError"));
            return;
        }
        int tabs = ((Number) countSpinner.getValue()).intValue();
        boolean numbersOk = tabs > 0 && tabs == rows.length;
        int slots = 0;
        for (int i = 0; numbersOk && i < rows.length; i++)
        {
            numbersOk = rows[i] > 0 && cols[i] > 0;
            slots += rows[i] * cols[i];
        }
        if (!numbersOk)
        {
            showWarning(frame.getProperty("ViewConfigPane_Msg_NumberError"));
            return;
        }
        int rule1 = rule1Combo.getSelectedIndex() < 0 ? 0 : rule1Combo.getSelectedIndex();
        int rule2 = rule2Combo.getSelectedIndex() < 0 ? 0 : rule2Combo.getSelectedIndex();
        StringBuffer map = new StringBuffer();
        if (rule1 == RULE1_MANUAL)
        {
            String[] items = mapField.getText().split(",");
            boolean mapOk = items.length == slots;
            for (int i = 0; mapOk && i < items.length; i++)
            {
                try
                {
                    int slot = Integer.parseInt(items[i].trim());
                    mapOk = slot >= 0;
                    if (map.length() > 0)
                        map.append(",");
                    map.append(slot);
                }
                catch (NumberFormatException ex)
                {
                    mapOk = false;
                }
            }
            if (!mapOk)
            {
                showWarning(frame.getProperty("ViewConfigPane_Msg_MapError").replaceAll("#COUNT#", String.valueOf(slots)));
                return;
            }
        }

        try
        {
            Properties prop = new Properties();
            File f = new File(VdsMainFrame.FRONT_DEFINE);
            if (f.exists())
            {
                InputStream in = new FileInputStream(f);
                try
                {
                    prop.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            String[] props = VdsMainFrame.props;
            String def = sys.subs.getName().trim().replaceAll(" ", "_") + ".";
            // drop the rows and columns of tabs that no longer exist
            ArrayList stale = new ArrayList();
            for (Iterator it = prop.keySet().iterator(); it.hasNext(); )
            {
                String key = (String) it.next();
                for (int p = 4; p <= 5; p++)
                {
                    String head = def + props[p] + "_";
                    if (key.startsWith(head))
                    {
                        try
                        {
                            if (Integer.parseInt(key.substring(head.length())) >= tabs)
                                stale.add(key);
                        }
                        catch (NumberFormatException ex)
                        {
                        }
                    }
                }
            }
            for (int i = 0; i < stale.size(); i++)
                prop.remove(stale.get(i));
            prop.setProperty(def + props[0], String.valueOf(sortType));
            prop.setProperty(def + props[1], String.valueOf(tabs));
            prop.setProperty(def + props[2], String.valueOf(rule1));
            prop.setProperty(def + props[3], String.valueOf(rule2));
            for (int i = 0; i < tabs; i++)
            {
                prop.setProperty(def + props[4] + "_" + i, String.valueOf(rows[i]));
                prop.setProperty(def + props[5] + "_" + i, String.valueOf(cols[i]));
            }
            if (rule1 == RULE1_MANUAL)
                prop.setProperty(def + props[6], map.toString());
            else
                prop.remove(def + props[6]);
            OutputStream out = new FileOutputStream(f);
            try
            {
                prop.store(out, "Vds Enclosure Front View Config");
            }
            finally
            {
                out.close();
            }
            frame.initFrontViewDefine();
        }
        catch (Exception ex) // IOException, or a value of another subsystem that does not parse
        {
            ex.printStackTrace();
            frame.msg.showMessageDialog(frame.getProperty("ViewConfigPane_Msg_SaveFail") + " " + ex.getMessage(),
                                        frame.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        frame.msg.showMessageDialog(frame.getProperty("ViewConfigPane_Msg_Saved"),
                                    frame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
        loadSystem();
    }
}

class ViewConfigPane_sysCombo_actionAdapter implements ActionListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_sysCombo_actionAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.sysCombo_actionPerformed(e);
    }
}

class ViewConfigPane_countSpinner_changeAdapter implements ChangeListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_countSpinner_changeAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e)
    {
        adaptee.countSpinner_stateChanged(e);
    }
}

class ViewConfigPane_tabCombo_actionAdapter implements ActionListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_tabCombo_actionAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.tabCombo_actionPerformed(e);
    }
}

class ViewConfigPane_rowSpinner_changeAdapter implements ChangeListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_rowSpinner_changeAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e)
    {
        adaptee.rowSpinner_stateChanged(e);
    }
}

class ViewConfigPane_rule1Combo_actionAdapter implements ActionListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_rule1Combo_actionAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.rule1Combo_actionPerformed(e);
    }
}

class ViewConfigPane_saveButton_actionAdapter implements ActionListener
{
    ViewConfigPane adaptee;

    ViewConfigPane_saveButton_actionAdapter(ViewConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.saveButton_actionPerformed(e);
    }
}
