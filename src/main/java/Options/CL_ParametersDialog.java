/*
 * Holds a modal options dialog that shows the string entries of CL_Parameters in Swing controls
 * and writes them back. The constructor builds one grid row per header or setting, then calls
 * restoreParameters to load the stored values into the controls. Save compares some controls with
 * the stored strings to decide how much of the controller's view dialog to redraw, then
 * saveParameters writes every control back as a string. Cancel and closing the window reload the
 * stored values instead. The public getters read the live controls, not CL_Parameters.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class CL_ParametersDialog extends JDialog implements CL_Constants, ActionListener{

	private static final long serialVersionUID = -7679594664347986420L;

	/**
	 * Used only on Save, to reach the view dialog that must be redrawn.
	 */
	private CL_Controller m_controller = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

    /**
     * Each check box mirrors one boolean parameter key, stored as "true" or "false".
     */
    private JCheckBox m_chkAlwaysOnTop = null;
    private JCheckBox m_chkOpenAtStart = null;
    private JCheckBox m_chkTimeStamps = null;
    private JCheckBox m_chkTransferAuto = null;
    private JCheckBox m_chkKeepCopy = null;
    private JCheckBox m_chkKeepColor = null;
    
    private JSpinner m_spiMinDate = null;
    private JSpinner m_spiMaxDate = null;
    private JSpinner m_spiFontSize = null;
    private JSpinner m_spiGridSize = null;
    
    private JComboBox m_cboFormatDates = null;
    private JComboBox m_cboTimeStamps = null;
	/**
	 * Paired with m_cboPeriodFormat: a count here, and a unit chosen there by its index.
	 */
	private JSpinner  m_spiPeriodValue = null;
	private JComboBox m_cboPeriodFormat = null;

    /**
     * Builds the rows from top to bottom, restores the stored values, and leaves the dialog
     * hidden; because it is modal, a caller's setVisible(true) blocks until Save or Cancel hides
     * it.
     */
    public CL_ParametersDialog(CL_Controller _controller) {
		setFont( FONT_ARIAL_PLAIN_13);
		setTitle( CL_Translations.translateByID( 45,CL_Application.m_sLang));
		setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "Images/accessmytask.gif")); 
		setModal( true);
		m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout( new GridBagLayout());
		
		// One constraints object is reused for every row, so gridwidth and the other settings
		// carry over until they are reassigned.
		GridBagConstraints c = new GridBagConstraints ();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 52, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 1;
		// The width of 2 stays in force for row 2 as well and is set back to 1 at row 3.
		c.gridwidth = 2;
		pnlCenter.add( m_chkAlwaysOnTop = CL_AWT.createCheckBox600( CL_Translations.translateByID( 46, CL_Application.m_sLang)), c);

		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add( m_chkOpenAtStart = CL_AWT.createCheckBox600( CL_Translations.translateByID( 55, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 64, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add( m_chkTransferAuto = CL_AWT.createCheckBox600( CL_Translations.translateByID( 61, CL_Application.m_sLang)), c);
		// Keep-copy and keep-color can be changed only while automatic transfer is ticked.
		// restoreParameters applies the same rule, because setSelected does not fire this
		// listener.
		m_chkTransferAuto.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e) { 
				m_chkKeepCopy.setEnabled( m_chkTransferAuto.isSelected()); 
				m_chkKeepColor.setEnabled( m_chkTransferAuto.isSelected());}
		});
		c.gridx = 0;
		c.gridy = 5;
		// Each sub-option sits in its own panel, whose FlowLayout adds a small gap around the box.
		JPanel pnlKeepCopy = new JPanel();
		pnlKeepCopy.add( m_chkKeepCopy = CL_AWT.createCheckBox600( CL_Translations.translateByID( 63, CL_Application.m_sLang)));
		pnlCenter.add( pnlKeepCopy, c);
		
		c.gridx = 0;
		c.gridy = 6;
		JPanel pnlKeepColor = new JPanel();
		pnlKeepColor.add( m_chkKeepColor = CL_AWT.createCheckBox600( CL_Translations.translateByID( 70, CL_Application.m_sLang)));
		pnlCenter.add( pnlKeepColor, c);
		
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 1;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 58, CL_Application.m_sLang)), c);

		c.gridx = 0;
		c.gridy = 8;
		JPanel pnlTimeStamps = new JPanel();
		// The selected pattern text itself is saved as FORMATTIMESTAMPS and reselected by equal
		// text, so editing an item's text changes which stored values match it.
		m_cboTimeStamps = CL_AWT.createCombo220B();
		m_cboTimeStamps.addItem( "HH:mm");
		m_cboTimeStamps.addItem( "HH:mm:ss");
        m_cboTimeStamps.addItem( "dd/MM HH:mm");
        m_cboTimeStamps.addItem( "dd/MM HH:mm:ss");
        m_cboTimeStamps.addItem( "dd/MM/yyyy HH:mm");
        m_cboTimeStamps.addItem( "dd/MM/yyyy HH:mm:ss");
        m_cboTimeStamps.addItem( "MM/dd HH:mm");
        m_cboTimeStamps.addItem( "MM/dd HH:mm:ss");
        m_cboTimeStamps.addItem( "MM/dd/yyyy HH:mm");
        m_cboTimeStamps.addItem( "MM/dd/yyyy HH:mm:ss");
        m_cboTimeStamps.addItem( "MM-dd HH:mm");
        m_cboTimeStamps.addItem( "MM-dd HH:mm:ss");
        m_cboTimeStamps.addItem( "yyyy-MM-dd HH:mm");
        m_cboTimeStamps.addItem( "yyyy-MM-dd HH:mm:ss");
		pnlTimeStamps.add( m_chkTimeStamps = CL_AWT.createCheckBox400( CL_Translations.translateByID( 59, CL_Application.m_sLang)));
		pnlTimeStamps.add( m_cboTimeStamps);
		pnlCenter.add( pnlTimeStamps, c);

		c.gridx = 0;
		c.gridy = 9;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 53, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 10;
		JPanel pnlMinDate = new JPanel();
		pnlMinDate.add( CL_AWT.createLabel400( CL_Translations.translateByID( 48, CL_Application.m_sLang)), c);
		// Starts at 30 and moves from 0 to 30 in steps of 1. With the text field read-only, only
		// the arrows change the value, and the model gives no next value past either bound.
		pnlMinDate.add( m_spiMinDate = new JSpinner( new SpinnerNumberModel(30, 0, 30, 1)));
		m_spiMinDate.setFont( FONT_ARIAL_BOLD_20);
		m_spiMinDate.setPreferredSize( new Dimension( 50, 30));
		((JSpinner.NumberEditor) m_spiMinDate.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spiMinDate.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		((JSpinner.NumberEditor) m_spiMinDate.getEditor()).getTextField().setForeground(Color.BLUE);
		pnlCenter.add( pnlMinDate, c);

		c.gridx = 0;
		c.gridy = 11;
		JPanel pnlMaxDate = new JPanel();
		pnlMaxDate.add( CL_AWT.createLabel400( CL_Translations.translateByID( 49, CL_Application.m_sLang)), c);
		pnlMaxDate.add( m_spiMaxDate = new JSpinner( new SpinnerNumberModel(30, 0, 30, 1)));
		m_spiMaxDate.setFont( FONT_ARIAL_BOLD_20);
		m_spiMaxDate.setPreferredSize( new Dimension( 50, 30));
		((JSpinner.NumberEditor) m_spiMaxDate.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spiMaxDate.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		((JSpinner.NumberEditor) m_spiMaxDate.getEditor()).getTextField().setForeground(Color.BLUE);
		pnlCenter.add( pnlMaxDate, c);

		c.gridx = 0;
		c.gridy = 12;
		JPanel pnlFormatDates = new JPanel();
		m_cboFormatDates = CL_AWT.createCombo140B();
		m_cboFormatDates.addItem( "dd/MM/yyyy");
		m_cboFormatDates.addItem( "MM/dd/yyyy");
		pnlFormatDates.add(  CL_AWT.createLabel400( CL_Translations.translateByID( 56, CL_Application.m_sLang)));
		pnlFormatDates.add( m_cboFormatDates);
		pnlCenter.add( pnlFormatDates, c);

		c.gridx = 0;
		c.gridy = 13;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 54, CL_Application.m_sLang)), c);

		c.gridx = 0;
		c.gridy = 14;
    	JPanel pnlFont = new JPanel();
		pnlFont.add( CL_AWT.createLabel400( CL_Translations.translateByID( 50, CL_Application.m_sLang)), c);
    	// Font size runs from 7 to 32, starting at 14.
    	pnlFont.add( m_spiFontSize = new JSpinner( new SpinnerNumberModel(14, 7, 32, 1)));
    	m_spiFontSize.setFont( FONT_ARIAL_BOLD_20);
		m_spiFontSize.setPreferredSize( new Dimension( 50, 30));
		((JSpinner.NumberEditor) m_spiFontSize.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spiFontSize.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		((JSpinner.NumberEditor) m_spiFontSize.getEditor()).getTextField().setForeground(Color.BLUE);
    	pnlCenter.add( pnlFont, c);
    	
    	c.gridx = 0;
		c.gridy = 15;
    	JPanel pnlGridSize = new JPanel();
		pnlGridSize.add( CL_AWT.createLabel400( CL_Translations.translateByID( 51, CL_Application.m_sLang)), c);
    	// Steps of 10 from 100 reach 40 to 500. Going down, 40 cannot move to 30 because that is
    	// below 35; going up, 500 is the maximum.
    	pnlGridSize.add( m_spiGridSize = new JSpinner( new SpinnerNumberModel(100, 35, 500, 10)));
    	m_spiGridSize.setFont( FONT_ARIAL_BOLD_20);
		m_spiGridSize.setPreferredSize( new Dimension( 50, 30));
		((JSpinner.NumberEditor) m_spiGridSize.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spiGridSize.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		((JSpinner.NumberEditor) m_spiGridSize.getEditor()).getTextField().setForeground(Color.BLUE);
    	pnlCenter.add( pnlGridSize, c);

    	c.gridx = 0;
		c.gridy = 16;
		pnlCenter.add( CL_AWT.createLabel400M16( CL_Translations.translateByID( 77, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 17;
		JPanel pnlPeriodical = new JPanel();
		pnlPeriodical.add( CL_AWT.createLabel400( CL_Translations.translateByID( 78, CL_Application.m_sLang)), c);

		// The period count runs from 0 to 30, like the date spinners.
		m_spiPeriodValue = new JSpinner( new SpinnerNumberModel(30, 0, 30, 1));
		m_spiPeriodValue.setFont( FONT_ARIAL_BOLD_20);
		m_spiPeriodValue.setPreferredSize( new Dimension( 50, 32));
		((JSpinner.NumberEditor) m_spiPeriodValue.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor) m_spiPeriodValue.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		((JSpinner.NumberEditor) m_spiPeriodValue.getEditor()).getTextField().setForeground(Color.BLUE);
		pnlPeriodical.add( m_spiPeriodValue);

		// The items are translated texts, so the saved PERIODFORMAT string depends on the active
		// language. On restore, a stored text from another language matches no item of this
		// non-editable combo and leaves the selection unchanged. getPeriodFormat returns the index
		// from 0 to 3, in the order the items are added here.
		m_cboPeriodFormat = new JComboBox<>();
		m_cboPeriodFormat.setFont( FONT_ARIAL_BOLD_20);
		m_cboPeriodFormat.setPreferredSize( new Dimension( 250, 32));
		m_cboPeriodFormat.setForeground(Color.BLUE);
    	m_cboPeriodFormat.addItem( CL_Translations.translateByID( 72, CL_Application.m_sLang));
    	m_cboPeriodFormat.addItem( CL_Translations.translateByID( 75, CL_Application.m_sLang));
    	m_cboPeriodFormat.addItem( CL_Translations.translateByID( 73, CL_Application.m_sLang));
    	m_cboPeriodFormat.addItem( CL_Translations.translateByID( 76, CL_Application.m_sLang));
    	pnlPeriodical.add( m_cboPeriodFormat);
		pnlCenter.add( pnlPeriodical, c);

		c.gridx = 0;
		c.gridy = 18;
		// An empty row that leaves space below the last setting.
		pnlCenter.add( new JLabel(" "), c);
		add( pnlCenter, BorderLayout.CENTER);

		JPanel pnlButtons = new JPanel();
		// The buttons are created with this dialog passed in, and actionPerformed tells them apart
		// by the source of the event.
		pnlButtons.add( m_btnSave = CL_AWT.createButton120( this, CL_Translations.translateByID( 13, CL_Application.m_sLang)));
		pnlButtons.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 47, CL_Application.m_sLang)));
		add( pnlButtons, BorderLayout.SOUTH);
		// Closing the window discards the edits, as Cancel does.
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e) { restoreParameters(); }
		});

		// This must run after every control exists, because it sets all of them.
		restoreParameters();
		this.pack();
		this.setResizable( false);
		this.setLocationRelativeTo( null);
		this.setVisible( false);
    }

	@Override
	public void actionPerformed( ActionEvent e) {
		// The checks compare strings: spinner value 25 gives "25", which equals a stored "25" but
		// not "025". A changed date range or date format triggers refreshDates and displayAll.
		// These run before saveParameters, so CL_Parameters still holds the old values while this
		// dialog's getters already return the new ones.
		if ( e.getSource() == m_btnSave) {
			boolean isDone = false;
			if ( !CL_Parameters.get( "MINDATE").equals( m_spiMinDate.getValue().toString()) ||
				 !CL_Parameters.get( "MAXDATE").equals( m_spiMaxDate.getValue().toString()) ||
				 !CL_Parameters.get( "DATEFORMAT_IS_FR").equals( m_cboFormatDates.getSelectedItem().toString())) {
				m_controller.getViewDlg().refreshDates();
				m_controller.getViewDlg().displayAll();
				isDone = true;
			}
			// A font or grid size change alone needs only displayAll. isDone skips a second call
			// when the date branch has already redrawn. Changes to the check boxes, time-stamp
			// format or period fields cause no redraw here and are only saved.
			if ( (!CL_Parameters.get( "FONTSIZE").equals( m_spiFontSize.getValue().toString()) ||
				  !CL_Parameters.get( "GRIDSIZE").equals( m_spiGridSize.getValue().toString())) && 
				 !isDone) {
				m_controller.getViewDlg().displayAll();
			}
			saveParameters();
			setVisible( false);
		} else if ( e.getSource() == m_btnCancel) {
			// Puts the stored values back so that the getters stop reflecting the dropped edits.
			restoreParameters();
			setVisible( false);
		}
	}   

	/**
	 * Boolean.parseBoolean gives false for null or any text other than "true" in any case.
	 * Integer.parseInt throws NumberFormatException on a missing or non-numeric entry, which stops
	 * the restore partway through.
	 */
	private void restoreParameters() {
		m_chkAlwaysOnTop.setSelected( Boolean.parseBoolean( CL_Parameters.get( "ALWAYSONTOP")));
		m_chkOpenAtStart.setSelected( Boolean.parseBoolean( CL_Parameters.get( "OPENATSTART")));
		m_chkTimeStamps.setSelected( Boolean.parseBoolean( CL_Parameters.get( "TIMESTAMPS")));
		m_chkTransferAuto.setSelected( Boolean.parseBoolean( CL_Parameters.get( "TRANSFERAUTO")));
		m_chkKeepCopy.setSelected( Boolean.parseBoolean( CL_Parameters.get( "KEEPCOPY")));
		m_chkKeepColor.setSelected( Boolean.parseBoolean( CL_Parameters.get( "KEEPCOLOR")));
		// Recomputed here because setSelected above fires no action event to the transfer-auto
		// listener.
		m_chkKeepCopy.setEnabled( m_chkTransferAuto.isSelected());
		m_chkKeepColor.setEnabled( m_chkTransferAuto.isSelected());
		
		m_spiMinDate.setValue( Integer.parseInt( CL_Parameters.get( "MINDATE")));
		m_spiMaxDate.setValue( Integer.parseInt( CL_Parameters.get( "MAXDATE")));
		m_cboFormatDates.setSelectedItem( CL_Parameters.get( "DATEFORMAT_IS_FR"));
		m_cboTimeStamps.setSelectedItem( CL_Parameters.get( "FORMATTIMESTAMPS"));
		m_spiFontSize.setValue( Integer.parseInt( CL_Parameters.get( "FONTSIZE")));
		m_spiGridSize.setValue( Integer.parseInt( CL_Parameters.get( "GRIDSIZE")));

		m_spiPeriodValue.setValue( Integer.parseInt( CL_Parameters.get( "PERIODVALUE")));
		m_cboPeriodFormat.setSelectedItem( CL_Parameters.get( "PERIODFORMAT"));
	}
	
	/**
	 * Writes every control, changed or not, as a string that restoreParameters can parse back.
	 */
	private void saveParameters() {
		// Concatenating with "" gives "true" or "false", which Boolean.parseBoolean reads back.
		CL_Parameters.set( "ALWAYSONTOP", "" + m_chkAlwaysOnTop.isSelected());
		CL_Parameters.set( "OPENATSTART", "" + m_chkOpenAtStart.isSelected());
		CL_Parameters.set( "TIMESTAMPS", "" + m_chkTimeStamps.isSelected());
		CL_Parameters.set( "TRANSFERAUTO", "" + m_chkTransferAuto.isSelected());
		CL_Parameters.set( "KEEPCOPY", "" + m_chkKeepCopy.isSelected());
		CL_Parameters.set( "KEEPCOLOR", "" + m_chkKeepColor.isSelected());
		// Applies the same enabling rule as the transfer-auto listener, so the enabled state
		// matches the saved value.
		m_chkKeepCopy.setEnabled( m_chkTransferAuto.isSelected());
		m_chkKeepColor.setEnabled( m_chkTransferAuto.isSelected());

		CL_Parameters.set( "MINDATE", m_spiMinDate.getValue().toString());
		CL_Parameters.set( "MAXDATE", m_spiMaxDate.getValue().toString());

		// Each combo here has items added at build time, and the first added item is selected by
		// default, so getSelectedItem has a value to convert.
		CL_Parameters.set( "DATEFORMAT_IS_FR", m_cboFormatDates.getSelectedItem().toString());
		CL_Parameters.set( "FORMATTIMESTAMPS", m_cboTimeStamps.getSelectedItem().toString());
		CL_Parameters.set( "FONTSIZE", m_spiFontSize.getValue().toString());
		CL_Parameters.set( "GRIDSIZE", m_spiGridSize.getValue().toString());
		CL_Parameters.set( "PERIODVALUE", m_spiPeriodValue.getValue().toString());
		CL_Parameters.set( "PERIODFORMAT", m_cboPeriodFormat.getSelectedItem().toString());
	}
	
	/**
	 * Like all the getters below, this reads the control rather than CL_Parameters, so while the
	 * dialog is open it returns unsaved edits.
	 */
	public boolean getIsAlwaysOnTop() { return m_chkAlwaysOnTop.isSelected(); }
	public boolean getIsOpenAtStart() { return m_chkOpenAtStart.isSelected(); }
	public boolean getIsTimeStamps() { return m_chkTimeStamps.isSelected(); }
	public boolean getIsTransferAuto() { return m_chkTransferAuto.isSelected(); }
	public boolean isKeepCopy() { return m_chkKeepCopy.isSelected(); }
	public boolean isKeepColor() { return m_chkKeepColor.isSelected(); }

	/**
	 * The spinner holds an Integer, so converting it to text and back gives the same number.
	 */
	public int getMinDate() { return Integer.parseInt( m_spiMinDate.getValue().toString()); }
	public int getMaxDate() { return Integer.parseInt( m_spiMaxDate.getValue().toString()); }
	public String getTimeStamps() { return m_cboTimeStamps.getSelectedItem().toString(); }
	public String getFormatDates() { return m_cboFormatDates.getSelectedItem().toString(); }
	/**
	 * Returns the position, from 0 to 3, rather than the translated text that saveParameters
	 * stores.
	 */
	public int getPeriodFormat() { return m_cboPeriodFormat.getSelectedIndex(); }
	
	public int getFontSize() { return Integer.parseInt( m_spiFontSize.getValue().toString()); }
	public int getGridSize() { return Integer.parseInt( m_spiGridSize.getValue().toString()); }
	public int getPeriodValue() { return Integer.parseInt( m_spiPeriodValue.getValue().toString()); }
}
