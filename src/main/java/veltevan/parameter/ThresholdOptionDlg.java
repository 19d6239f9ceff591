package veltevan.parameter;

import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.InternalDialog;
import veltevan.MainFrame;

/**
 * Shows the trigger thresholds of a temperature or voltage sensor: the low and high
 * thresholds in use, their defaults and the ranges the controller allows
 */
public class ThresholdOptionDlg extends InternalDialog {
  MainFrame parent;
  JPanel panValues = new JPanel(new GridLayout(0, 3, 10, 4));
  JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
  JButton butClose = new JButton();

  public ThresholdOptionDlg(MainFrame parent) {
    super(parent, "", true, false);
    this.parent = parent;
    panValues.setBackground(MainFrame.mainBackground);
    panButton.setBackground(MainFrame.mainBackground);
    butClose.setBackground(MainFrame.buttonColor);
    butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    panButton.add(butClose);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panValues, BorderLayout.CENTER);
    getContentPane().add(panButton, BorderLayout.SOUTH);
  }

  void addRow(String label, String low, String high) {
    panValues.add(new JLabel(label));
    panValues.add(new JLabel(low));
    panValues.add(new JLabel(high));
  }

  /**
   * @param device the sensor (a TemperatureSensor or VoltageSensor; its name in demo mode)
   */
  public void show(Object device) {
    String title = parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", device.toString());
    setTitle(title);
    butClose.setText(parent.getProperty("ButClose"));
    panValues.removeAll();
    addRow("", parent.getProperty("ThresholdLow"), parent.getProperty("ThresholdHigh"));
    float[] values = null;
    String unit = "";
    if (device instanceof TemperatureSensor) {
      values = ((TemperatureSensor) device).getTemperatureThreshold();
      unit = " C";
    }
    else if (device instanceof VoltageSensor) {
      values = ((VoltageSensor) device).getVoltageThreshold();
      unit = " V";
    }
    if (values != null) {
      addRow(parent.getProperty("ThresholdCurrent"), values[3] + unit, values[7] + unit);
      addRow(parent.getProperty("ThresholdDefault"), values[2] + unit, values[6] + unit);
      addRow(parent.getProperty("ThresholdRange"), values[1] + " - " + values[0] + unit, values[5] + " - " + values[4] + unit);
    }
    else {
      addRow(parent.getProperty("ThresholdCurrent"), parent.getProperty("N/A"), parent.getProperty("N/A"));
    }
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    setVisible(true);
  }
}
