package veltevan.parameter;

import jalterix.Device;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.InternalDialog;
import veltevan.MainFrame;

import tool.Tool;

/**
 * Shows the trigger thresholds of a temperature or voltage sensor: the low and high
 * thresholds in use, their defaults and the ranges the controller allows; Apply sets the
 * thresholds in use, within those ranges
 */
public class ThresholdOptionDlg extends InternalDialog {
  MainFrame parent;
  JPanel panValues = new JPanel(new GridLayout(0, 3, 10, 4));
  JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
  JButton butApply = new JButton();
  JButton butClose = new JButton();
  JTextField tfLow = new JTextField(6);
  JTextField tfHigh = new JTextField(6);
  Object device;
  float[] values;

  public ThresholdOptionDlg(MainFrame parent) {
    super(parent, "", true, false);
    this.parent = parent;
    panValues.setBackground(MainFrame.mainBackground);
    panButton.setBackground(MainFrame.mainBackground);
    butApply.setBackground(MainFrame.buttonColor);
    butApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butApply_actionPerformed(e);
      }
    });
    butClose.setBackground(MainFrame.buttonColor);
    butClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    panButton.add(butApply);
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
    setTitle(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", device.toString()));
    butApply.setText(parent.getProperty("ButApply"));
    butClose.setText(parent.getProperty("ButClose"));
    panValues.removeAll();
    addRow("", parent.getProperty("ThresholdLow"), parent.getProperty("ThresholdHigh"));
    this.device = device;
    values = null;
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
      panValues.add(new JLabel(parent.getProperty("ThresholdCurrent")));
      panValues.add(tfLow);
      panValues.add(tfHigh);
      tfLow.setText("" + values[3]);
      tfHigh.setText("" + values[7]);
      addRow(parent.getProperty("ThresholdDefault"), values[2] + unit, values[6] + unit);
      addRow(parent.getProperty("ThresholdRange"), values[1] + " - " + values[0] + unit, values[5] + " - " + values[4] + unit);
    }
    else {
      addRow(parent.getProperty("ThresholdCurrent"), parent.getProperty("N/A"), parent.getProperty("N/A"));
    }
    butApply.setVisible(values != null);
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    setVisible(true);
  }

  /**
   * Writes the thresholds to the controller when both lie in the ranges the sensor reports
   */
  void butApply_actionPerformed(ActionEvent e) {
    float low = Float.NaN;
    float high = Float.NaN;
    try {
      low = Float.parseFloat(tfLow.getText().trim());
      high = Float.parseFloat(tfHigh.getText().trim());
    }
    catch (NumberFormatException ex) {
    }
    if (!(low >= values[1] && low <= values[0] && high >= values[5] && high <= values[4])) {
      parent.msg.showMessageDialog(parent.getProperty("ThresholdOutOfRange"), parent.getProperty("MessageTitleError"),
                                   JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      Device realDevice = parent.getCurrentDevice().realDevice;
      if (device instanceof TemperatureSensor) {
        TemperatureSensor sensor = (TemperatureSensor) device;
        realDevice.setDeviceConfigurationModeValue(1, sensor.descriptor, 2, -1, Math.round((low + 273) * 1000 / sensor.tempUnit));
        realDevice.setDeviceConfigurationModeValue(1, sensor.descriptor, 3, -1, Math.round((high + 273) * 1000 / sensor.tempUnit));
        sensor.setMinTemperatureThreshold(low);
        sensor.setMaxTemperatureThreshold(high);
      }
      else {
        VoltageSensor sensor = (VoltageSensor) device;
        realDevice.setDeviceConfigurationModeValue(1, sensor.descriptor, 2, -1, Math.round(low * 1000 / sensor.voltageUnit));
        realDevice.setDeviceConfigurationModeValue(1, sensor.descriptor, 3, -1, Math.round(high * 1000 / sensor.voltageUnit));
        sensor.setMinVoltageThreshold(low);
        sensor.setMaxVoltageThreshold(high);
      }
      setVisible(false);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"),
                                   JOptionPane.ERROR_MESSAGE);
    }
  }
}
