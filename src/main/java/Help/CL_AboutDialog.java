/*
 * Builds and runs an about dialog. It shows the version, the registered user, a text block, two
 * links, the Java home, version and data model, the working directory, an uninstall button and a
 * close button. The constructor lays out the widgets with translated captions. initialize() then
 * reads the registered name to fill in the user label and to enable or disable uninstall.
 * actionPerformed either hides the dialog or runs the uninstall sequence, and each branch of that
 * sequence ends the JVM.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Passes itself to the button helpers, and actionPerformed tells the two buttons apart by
 * comparing the event source.
 */
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7821497888177722419L;
	private JLabel m_lblUser = null;
	private JButton m_btnUninstall = null;
	private JButton m_btnClose = null;
	/**
	 * Captions are looked up with CL_Application.m_sLang as it stands at construction, so a later
	 * change of language does not relabel an existing dialog.
	 */
	public CL_AboutDialog() {
		super();
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(7, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());	
		
		// One constraints object is reused for the main panel; only gridy changes, so each
		// component takes its own row in column 0, stretched to the column width.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;
		
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(21, CL_Application.m_sLang)+" "+VERSION), c);
		
		c.gridx = 0;
		c.gridy = 1;		
		// Kept in a field so initialize() can replace its text; until then it shows only the
		// caption.
		m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(23, CL_Application.m_sLang)+" ");
		pnl.add(m_lblUser, c);
		
		c.gridx = 0;
		c.gridy = 2;	
		JTextArea txtArea = new JTextArea(CL_Translations.translateByID(22, CL_Application.m_sLang));
		JScrollPane scroll = new JScrollPane(txtArea);
		// This preferred width is the widest item and so largely sets the dialog's width when
		// pack() runs.
		scroll.setPreferredSize(new Dimension(400, 100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll, c);
		
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c);		
		
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel("https://www.vendor-site.example/", CL_Constants.URL_EUROPESOFTWARES+CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;		
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support", CL_Constants.URL_SUPPORT+CL_Application.m_sLang), c);

		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);
		
		JPanel pnlJava = new JPanel();
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));       
		pnlJava.setLayout(new GridBagLayout());
		
		// A separate two-column grid: labels in column 0, values in column 1, each at natural size
		// because fill is NONE.
		GridBagConstraints j = new GridBagConstraints();
		j.fill = GridBagConstraints.NONE;
		j.ipadx = 10;
		j.ipady = 10;
		
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
		
		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);

		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);

		j.gridx = 1;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version")+" - "+System.getProperty("sun.arch.data.model") +" Bits"), j);

		
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);

		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel(" "), c);		

		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		
		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;
		p.ipadx = 10;
		p.ipady = 10;
		
		p.gridx = 0;
		p.gridy = 0;
		// user.dir is the JVM's working directory, which may differ from the folder
		// CL_Path.getDefault() returns.
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);	

		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);

		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel(" "), c);	
		
		c.gridx = 0;
		c.gridy = 11;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID(31, CL_Application.m_sLang)), c);

		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel(" "), c);				
		
		getContentPane().add(pnl, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();

		m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(8, CL_Application.m_sLang));
		buttonPane.add(m_btnClose);

		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Closing the window disposes it, while the Close button only hides it, so after Close the
		// same instance can be shown again.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Sizes the dialog from its children's preferred sizes, which must all be added before
		// this call.
		this.pack();
	}
	
	/**
	 * Must be called after construction and before showing, so the user label and the uninstall
	 * button reflect the current registration.
	 */
	public void initialize() {
		String sUser = CL_RegistryUser.getName();
		// Uninstall can only be pressed when a registered name exists.
		m_btnUninstall.setEnabled(!sUser.equals(""));
		if (!sUser.equals("")) {
			// Keeps text before the first '-' and after the last one: "AB-123-XY" becomes "AB*XY".
			// A name without '-' has nothing before the first one: "ABSIXY" becomes "*ABSIXY".
			m_lblUser.setText(CL_Translations.translateByID(23, CL_Application.m_sLang)+" "+sUser.substring(0, Math.max(0, sUser.indexOf("-")))+"*"+sUser.substring(sUser.lastIndexOf("-")+1, sUser.length()));
		}
	}
    
    public void actionPerformed(ActionEvent e) {  
 	
    	if (e.getSource() == m_btnClose) {
    		// Hides without disposing; see the close operation set in the constructor.
    		this.setVisible(false);
    	}
    	else {
    		if (e.getSource() == m_btnUninstall) {
    			// Reads name and licence afresh from CL_RegistryUser rather than from the label,
    			// which holds only a masked form.
    			String sName = CL_RegistryUser.getName();
    			String sLicence = CL_RegistryUser.getLicence();
    			// With no registered name, the program exits at once and no licence check or
    			// uninstall call is made.
    			if (sName.equals("")) {
    				System.exit(0);
    			}
    			else {
    				if (CL_Licence.controlLicence(null, sName, sLicence)) {
    					// Two result values show a message and exit before any keys are cleared;
    					// any other value is treated as done and is shown to the user below.
    					int iResult = CL_IP.uninstall(sName, sLicence);
    					if (iResult == 999999) {
    						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(28, CL_Application.m_sLang)+" [https://activ.vendor-site.example/]"), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
    						System.exit(0);
    					}
    					if (iResult == 9999) {
    						CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
    						System.exit(0);
    					}  					
    					// The stored keys are cleared before the confirmation dialogs appear, so
    					// they are gone even if the program ends while a dialog is open.
    					CL_RegistryUser.resetKEYS();
    					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(35, CL_Application.m_sLang)), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
    					CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)+" "+iResult), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
    					System.exit(0);
    				}
    				else {
    					System.exit(0);    					
    				}
    			}
    		}
    	}
    }	
}
