package veltevan.view;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import veltevan.VdsMainFrame;

/**
 * Non-modal progress dialog of the VDS window: a message and an indeterminate progress bar.
 * It is built hidden.
 */
public class ProgressDialog extends JDialog
{
    VdsMainFrame frame;
    JPanel contentPane = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel msgLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();

    public ProgressDialog(VdsMainFrame frame, String title, String message, Object obj)
    {
        super(frame.desk, title, false);
        this.frame = frame;
        try
        {
            jbInit();
            msgLabel.setText(message);
            pack();
            setLocationRelativeTo(frame.desk);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        contentPane.setLayout(borderLayout1);
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        borderLayout1.setVgap(8);
        progressBar.setIndeterminate(true);
        contentPane.add(msgLabel, BorderLayout.NORTH);
        contentPane.add(progressBar, BorderLayout.CENTER);
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        this.getContentPane().add(contentPane);
    }
}
