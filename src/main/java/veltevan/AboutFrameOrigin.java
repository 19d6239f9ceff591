package veltevan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import tool.Tool;

/**
 * The About box of the desktop: the product's icon, name, version and copyright.
 */
public
class AboutFrameOrigin extends JDialog implements ActionListener {
	JPanel panel1 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JPanel insetsPanel2 = new JPanel();
	JButton butOK = new JButton();
	JLabel imageLabel = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	DesktopFrame parent;

	public
	AboutFrameOrigin(DesktopFrame parent) {
		super(parent, "", true);
		this.parent = parent;
		try {
			jbInit();
			Dimension frameSize = this.getSize();
			Dimension deskSize = parent.getSize();
			this.setLocation(parent.getX() + (deskSize.width - frameSize.width) / 2, parent.getY() + (deskSize.height - frameSize.height) / 2);
		}
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		this.setVisible(true);
	}

	private void
	jbInit() throws Exception {
		this.setTitle(parent.getProperty("menuAbout"));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		imageLabel.setIcon(parent.getImageIcon("aboutFrameIcon"));
		label1.setText(parent.getConfSets("productName_StrMgr"));
		label2.setText(parent.getConfSets(parent.mainVerKey) + "." + parent.getConfSets(parent.subVerKey));
		label3.setText(parent.getSets("copyRight"));
		butOK.setText(parent.getProperty("ButOk"));
		butOK.addActionListener(this);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		insetsPanel1.setLayout(verticalFlowLayout1);
		insetsPanel1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		insetsPanel1.add(label1, null);
		insetsPanel1.add(label2, null);
		insetsPanel1.add(label3, null);
		insetsPanel2.setLayout(new FlowLayout());
		insetsPanel2.add(butOK, null);
		panel1.add(imageLabel, BorderLayout.WEST);
		panel1.add(insetsPanel1, BorderLayout.CENTER);
		panel1.add(insetsPanel2, BorderLayout.SOUTH);
		this.getContentPane().add(panel1, null);
		this.setResizable(false);
		this.pack();
	}

	public void
	actionPerformed(ActionEvent e) {
		if(e.getSource() == butOK)
			this.dispose();
	}
}
