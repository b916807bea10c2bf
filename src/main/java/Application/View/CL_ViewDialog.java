/*
 * A resizable dialog that lists tasks for one chosen day, or for every day before or after the
 * date window, in a three-column table: a done checkbox, a wrapped description and a delete
 * button. Toolbar actions, cell editors and the periodic-task panel each write one change through
 * the static CL_Tasks calls and then call displayAll(), which reloads m_arlTasks and rebuilds the
 * table model. Index i of m_arlTasks is always table row i. m_cboDate and m_arlDates are filled
 * together by refreshDates(), which must run before the first displayAll(). A global key hook
 * shows or hides the dialog when Ctrl is released twice in quick succession.
 */
package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Tasks;
import Application.Model.CL_Translations;

import Bean.CL_BeanTask;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.dispatcher.SwingDispatchService;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

/**
 * The dialog is its own native key listener for the Ctrl hotkey and its own ActionListener for
 * m_cboDate, so any change of the selected date reloads the table.
 */
public class CL_ViewDialog extends JDialog implements CL_Constants, NativeKeyListener, ActionListener
{
	private static final long serialVersionUID = 1L;
	
	private CL_Controller					m_controller					= null;
	/**
	 * Points back to the dialog so that the anonymous listeners and inner classes can reach it.
	 */
	private CL_ViewDialog					m_this							= null;
	private CL_StatusBar					m_status						= null;													
	/**
	 * Counts Ctrl releases inside the current 300 ms window; resetCTRLCountThread sets it back to
	 * zero.
	 */
	private int								iCTRLCount						= 0;
	/**
	 * Blank 32x32 transparent images shared by every instance, painted in the constructor by
	 * setCustomIconColor and used as the colour button icons.
	 */
	public static final ImageIcon COLOR32_1 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	public static final ImageIcon COLOR32_2 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	public static final ImageIcon COLOR32_3 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	public static final ImageIcon COLOR32_4 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	public static final ImageIcon COLOR32_5 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	public static final ImageIcon COLOR32_6 = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	/**
	 * Palette for the colour buttons: customColor1 is only drawn on the reset icon, and
	 * customColor2 to customColor6 are copied into a task's R, G and B by the five colour actions.
	 */
	private Color	customColor1	= new Color(255, 255, 255);
	private Color	customColor2	= new Color(255, 152, 152);
	private Color	customColor3	= new Color(152, 152, 255);
	private Color	customColor4	= new Color(152, 255, 152);
	private Color	customColor5	= new Color(255, 254, 101);
	private Color	customColor6	= new Color(255, 203, 255);
	private JTable															m_table						= null;
	private DefaultTableModel												m_model						= null;
	private JToolBar														m_toolbar					= null;
	private JToolBar														m_toolbar2					= null;
	private JComboBox														m_cboDate					= null;
	private ToolBarAction													addAction					= null;
	private ToolBarAction													deleteAllAction				= null;
	private ToolBarAction													whiteAction					= null;
	private ToolBarAction													redAction					= null;
	private ToolBarAction													blueAction					= null;
	private ToolBarAction													greenAction					= null;
	private ToolBarAction													yellowAction				= null;
	private ToolBarAction													magentaAction				= null;
	private ToolBarAction													todayAction					= null;
	private ToolBarAction													plusAction					= null;
	private ToolBarAction													minusAction					= null;
	private ToolBarAction													up1Action					= null;
	private ToolBarAction													up2Action					= null;
	private ToolBarAction													down1Action					= null;
	private ToolBarAction													down2Action					= null;
	/**
	 * Tasks currently shown, replaced by each displayAll(); editors and actions use the table row
	 * as the index into it.
	 */
	private ArrayList<CL_BeanTask>											m_arlTasks					= null;
	/**
	 * Runs parallel to the m_cboDate items: index 0 is "<*", the last index is "*>", and the
	 * entries between hold the full formatted dates while the combo shows only their first five
	 * characters.
	 */
	private ArrayList<String>												m_arlDates					= new ArrayList<String>();
	/**
	 * Makes sure the unlicensed task-limit message is shown only once per dialog instance.
	 */
	private boolean														m_isOnce5					= false;
	private JCheckBox														m_chkPeriodical				= null;
	private JSpinner														m_spiPeriodValue			= null;
	private JComboBox														m_cboPeriodFormat			= null;
	private JButton															m_btnSavePeriodical			= null;
	private JSplitPane														m_splitPane					= null;
	
	/**
	 * Setup order matters: the actions exist before the toolbars use them, the date combo is
	 * filled before anything reads it, and the periodic controls exist before displayAll() enables
	 * or disables them.
	 */
	public CL_ViewDialog(CL_Controller _controller)
	{
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(43, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/accessmytask.gif"));
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// Setting the resize weight again on each resize keeps almost all extra height (98%) going
		// to the table rather than to the periodic panel.
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				m_splitPane.setResizeWeight(0.98);
			}
		});
		
		m_this = this;
		m_controller = _controller;
		// Each action's name doubles as its identifier in ToolBarAction.actionPerformed, so names
		// must differ; that is why the five colour actions add " #1" to " #5" to the same
		// translated text.
		addAction = new ToolBarAction(CL_Translations.translateByID(38, CL_Application.m_sLang), null, CL_Translations.translateByID(38, CL_Application.m_sLang));
		deleteAllAction = new ToolBarAction(CL_Translations.translateByID(39, CL_Application.m_sLang), null, CL_Translations.translateByID(39, CL_Application.m_sLang));
		redAction = new ToolBarAction(CL_Translations.translateByID(40, CL_Application.m_sLang) + " #1", null, CL_Translations.translateByID(40, CL_Application.m_sLang) + " #1");
		blueAction = new ToolBarAction(CL_Translations.translateByID(40, CL_Application.m_sLang) + " #2", null, CL_Translations.translateByID(40, CL_Application.m_sLang) + " #2");
		greenAction = new ToolBarAction(CL_Translations.translateByID(40, CL_Application.m_sLang) + " #3", null, CL_Translations.translateByID(40, CL_Application.m_sLang) + " #3");
		yellowAction = new ToolBarAction(CL_Translations.translateByID(40, CL_Application.m_sLang) + " #4", null, CL_Translations.translateByID(40, CL_Application.m_sLang) + " #4");
		magentaAction = new ToolBarAction(CL_Translations.translateByID(40, CL_Application.m_sLang) + " #5", null, CL_Translations.translateByID(40, CL_Application.m_sLang) + " #5");
		whiteAction = new ToolBarAction(CL_Translations.translateByID(65, CL_Application.m_sLang), null, CL_Translations.translateByID(65, CL_Application.m_sLang));
		todayAction = new ToolBarAction(CL_Translations.translateByID(57, CL_Application.m_sLang), null, CL_Translations.translateByID(57, CL_Application.m_sLang));
		plusAction = new ToolBarAction(CL_Translations.translateByID(41, CL_Application.m_sLang), null, CL_Translations.translateByID(41, CL_Application.m_sLang));
		minusAction = new ToolBarAction(CL_Translations.translateByID(42, CL_Application.m_sLang), null, CL_Translations.translateByID(42, CL_Application.m_sLang));
		up2Action = new ToolBarAction(CL_Translations.translateByID(67, CL_Application.m_sLang), null, CL_Translations.translateByID(67, CL_Application.m_sLang));
		up1Action = new ToolBarAction(CL_Translations.translateByID(66, CL_Application.m_sLang), null, CL_Translations.translateByID(66, CL_Application.m_sLang));
		down1Action = new ToolBarAction(CL_Translations.translateByID(68, CL_Application.m_sLang), null, CL_Translations.translateByID(68, CL_Application.m_sLang));
		down2Action = new ToolBarAction(CL_Translations.translateByID(69, CL_Application.m_sLang), null, CL_Translations.translateByID(69, CL_Application.m_sLang));
		
		// The shared icons are painted before they are attached as SMALL_ICON values below.
		setCustomIconColor(COLOR32_1, customColor1);
		setCustomIconColor(COLOR32_2, customColor2);
		setCustomIconColor(COLOR32_3, customColor3);
		setCustomIconColor(COLOR32_4, customColor4);
		setCustomIconColor(COLOR32_5, customColor5);
		setCustomIconColor(COLOR32_6, customColor6);
		
		addAction.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/add.png"));
		deleteAllAction.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/delete.png"));
		whiteAction.putValue(Action.SMALL_ICON, COLOR32_1);
		redAction.putValue(Action.SMALL_ICON, COLOR32_2);
		blueAction.putValue(Action.SMALL_ICON, COLOR32_3);
		greenAction.putValue(Action.SMALL_ICON, COLOR32_4);
		yellowAction.putValue(Action.SMALL_ICON, COLOR32_5);
		magentaAction.putValue(Action.SMALL_ICON, COLOR32_6);
		todayAction.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/today.png"));
		plusAction.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/plus.png"));
		minusAction.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/minus.png"));
		up2Action.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/2uparrow.png"));
		up1Action.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/1uparrow.png"));
		down1Action.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/1downarrow.png"));
		down2Action.putValue(Action.SMALL_ICON,	new ImageIcon(CL_Path.getDefault() + "Images/2downarrow.png"));
		
		m_toolbar = new JToolBar();
		addToolBarButton(addAction);
		addToolBarButton(deleteAllAction);
		m_toolbar.addSeparator();
		addToolBarButton(todayAction);
		m_cboDate = new JComboBox();
		m_cboDate.setSize(new Dimension(60, 32));
		m_cboDate.setFont(CL_Constants.FONT_ARIAL_PLAIN_16);
		// Fills the combo and selects today before it is added to the toolbar; displayAll() later
		// depends on that selection.
		refreshDates();
		m_toolbar.add(m_cboDate);
		addToolBarButton(plusAction);
		addToolBarButton(minusAction);
		m_toolbar.addSeparator();
		addToolBarButton(redAction);
		addToolBarButton(blueAction);
		addToolBarButton(greenAction);
		addToolBarButton(yellowAction);
		addToolBarButton(magentaAction);
		m_toolbar.addSeparator();
		addToolBarButton(whiteAction);
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		m_toolbar.setFloatable(false);
		// Main toolbar at the top, vertical move toolbar on the right, split pane in the centre,
		// status bar at the bottom.
		getContentPane().add(m_toolbar, BorderLayout.NORTH);
		
		JPanel pnlToolbar2 = new JPanel();
		// A GridBagLayout with default constraints keeps the vertical toolbar at its preferred
		// size, centred in the east area.
		pnlToolbar2.setLayout(new GridBagLayout());
		m_toolbar2 = new JToolBar();
		addToolBarButton2(up2Action);
		addToolBarButton2(up1Action);
		m_toolbar2.addSeparator();
		addToolBarButton2(down1Action);
		addToolBarButton2(down2Action);
		m_toolbar2.setFloatable(false);
		m_toolbar2.setOrientation(JToolBar.VERTICAL);
		pnlToolbar2.add(m_toolbar2);
		getContentPane().add(pnlToolbar2, BorderLayout.EAST);
		
		m_model = new DefaultTableModel();
		m_table = new JTable(m_model);
		m_table.setGridColor(Color.white);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
		// Row height comes from the parameters dialog; displayAll() applies it again after each
		// model swap.
		m_table.setRowHeight(m_controller.getParametersDlg().getGridSize());
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Makes JTable stop any edit in progress when focus leaves the table.
		m_table.putClientProperty("terminateEditOnFocusLost", true);
		// Keeps the title, the periodic panel and the move buttons in step with the selection.
		// With 5 rows and row 1 selected: up2 is off (needs > 1), up1 on, down1 on (1 < 4), down2
		// on (1 < 3). In the "<*" and "*>" views this listener does not update the move buttons.
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if(m_table.getSelectedRow() > -1)
				{
					// Shows the 1-based position and the total, e.g. row index 2 of 7 tasks gives
					// "(3/7)".
					setTitle(CL_Translations.translateByID(43, CL_Application.m_sLang) + " (" + (m_table.getSelectedRow()+1) + "/" + m_arlTasks.size() + ")");
					m_chkPeriodical.setEnabled(true);
					m_spiPeriodValue.setEnabled(true);
					m_cboPeriodFormat.setEnabled(true);
					m_btnSavePeriodical.setEnabled(true);
					m_chkPeriodical.setSelected(m_arlTasks.get(m_table.getSelectedRow()).isPeriodical());
					m_spiPeriodValue.setValue(m_arlTasks.get(m_table.getSelectedRow()).getPeriodValue());
					m_cboPeriodFormat.setSelectedIndex(m_arlTasks.get(m_table.getSelectedRow()).getPeriodFormat());
					// A "*" in the selected item marks the open-ended "<*" or "*>" entries.
					if(!m_cboDate.getSelectedItem().toString().contains("*"))
					{
						up2Action.setEnabled(m_table.getSelectedRow() > 1);
						up1Action.setEnabled(m_table.getSelectedRow() > 0);
						down1Action.setEnabled(m_table.getSelectedRow() < m_table.getRowCount() - 1);
						down2Action.setEnabled(m_table.getSelectedRow() < m_table.getRowCount() - 2);
					}
				}
				else
				{
					setTitle(CL_Translations.translateByID(43, CL_Application.m_sLang) + " (" + m_arlTasks.size() + ")");
					m_chkPeriodical.setEnabled(false);
					m_spiPeriodValue.setEnabled(false);
					m_cboPeriodFormat.setEnabled(false);
					m_btnSavePeriodical.setEnabled(false);
					up2Action.setEnabled(false);
					up1Action.setEnabled(false);
					down1Action.setEnabled(false);
					down2Action.setEnabled(false);
				}
			}
		});
		JScrollPane scrTable = new JScrollPane(m_table);
		
		// PERIODICAL TASK
		JPanel pnlPeriodicTask = new JPanel();
		pnlPeriodicTask.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 5;
		c.ipady = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		pnlPeriodicTask.add(m_chkPeriodical = CL_AWT.createCheckBox250(CL_Translations.translateByID(71, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		// Starts at 30 with a range of 1 to 30 in steps of 1; the text field is made read-only
		// below, so only the arrows change the value.
		m_spiPeriodValue = new JSpinner(new SpinnerNumberModel(30, 1, 30, 1));
		m_spiPeriodValue.setFont(FONT_ARIAL_PLAIN_16);
		m_spiPeriodValue.setPreferredSize(new Dimension(50, 32));
		((JSpinner.NumberEditor)m_spiPeriodValue.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spiPeriodValue.getEditor()).getTextField().setHorizontalAlignment(JTextField.RIGHT);
		pnlPeriodicTask.add(m_spiPeriodValue, c);
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		pnlPeriodicTask.add(new JLabel("  "), c);
		c.gridx = 3;
		c.gridy = 0;
		c.gridwidth = 1;
		// The index of the chosen item is what is stored as the task's period format, so the order
		// of these addItem calls fixes how stored values are read back.
		m_cboPeriodFormat = new JComboBox();
		m_cboPeriodFormat.setFont(FONT_ARIAL_PLAIN_16);
		m_cboPeriodFormat.setPreferredSize(new Dimension(90, 32));
		m_cboPeriodFormat.addItem(CL_Translations.translateByID(72, CL_Application.m_sLang));
		m_cboPeriodFormat.addItem(CL_Translations.translateByID(75, CL_Application.m_sLang));
		m_cboPeriodFormat.addItem(CL_Translations.translateByID(73, CL_Application.m_sLang));
		m_cboPeriodFormat.addItem(CL_Translations.translateByID(76, CL_Application.m_sLang));
		pnlPeriodicTask.add(m_cboPeriodFormat, c);
		c.gridx = 4;
		c.gridy = 0;
		c.gridwidth = 1;
		pnlPeriodicTask.add(new JLabel("  "), c);
		c.gridx = 5;
		c.gridy = 0;
		c.gridwidth = 1;
		m_btnSavePeriodical = new JButton();
		m_btnSavePeriodical.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/save.png"));
		m_btnSavePeriodical.setPreferredSize(new Dimension(32, 32));
		// Saves the periodic settings of the selected row; the button is enabled only while a row
		// is selected. The copy flag is written first and the periodic fields second, as two
		// separate updates.
		m_btnSavePeriodical.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
				// The question is asked only when a task that is periodical now has the checkbox
				// cleared; every other case resets the copy flag to false.
				if(bt.isPeriodical() && !m_chkPeriodical.isSelected())
				{
					// Choosing No sets the copy flag here.
					if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, CL_Translations.translateByID(74, CL_Application.m_sLang), "AccessMyTask", JOptionPane.YES_NO_OPTION))
					{
						bt.setIsCopy(true);
						CL_Tasks.updateRecordIsCopyByID(bt);
					}
					else
					{
						bt.setIsCopy(false);
						CL_Tasks.updateRecordIsCopyByID(bt);
					}
				}
				else
				{
					bt.setIsCopy(false);
					CL_Tasks.updateRecordIsCopyByID(bt);
				}
				bt.setIsPeriodical(m_chkPeriodical.isSelected());
				// The spinner returns an Integer object; it is converted through its text form.
				bt.setPeriodValue(Integer.parseInt(m_spiPeriodValue.getValue().toString()));
				bt.setPeriodFormat(m_cboPeriodFormat.getSelectedIndex());
				CL_Tasks.updateRecordPeriodicalByID(bt);
			}
		});
		pnlPeriodicTask.add(m_btnSavePeriodical, c);
		// END - PERIODICAL TASK
		
		m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		m_splitPane.add(scrTable);
		m_splitPane.add(pnlPeriodicTask);
		m_splitPane.setOneTouchExpandable(false);
		m_splitPane.setDividerSize(3);
		m_splitPane.setResizeWeight(0.98);
		
		
		getContentPane().add(m_splitPane, BorderLayout.CENTER);
		
		m_status = new CL_StatusBar();
		getContentPane().add(m_status, BorderLayout.SOUTH);
		// pack() sets the preferred size first, so the first-run width below can build on the
		// packed width.
		pack();
		setResizable(true);
		setVisible(false);
		// WIDTH and HEIGHT both "0" means no saved geometry: the dialog gets the packed width plus
		// 50 and the screen height minus 40, and sits flush against the right edge at the top. On
		// a 1920x1080 screen with a packed width of 600 this gives 650x1040 at x = 1270, because
		// setSize runs before getWidth is read again.
		if(CL_Parameters.get("WIDTH").equals("0") && CL_Parameters.get("HEIGHT").equals("0"))
		{
			Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
			setSize(new Dimension(m_this.getWidth() + 50,(int)(screensize.getHeight()-40)));
			setLocation((int)(screensize.getWidth() - m_this.getWidth()), 0);
		}
		else
		{
			m_this.setLocation(Integer.parseInt(CL_Parameters.get("X")), Integer.parseInt(CL_Parameters.get("Y")));
			m_this.setSize(Integer.parseInt(CL_Parameters.get("WIDTH")), Integer.parseInt(CL_Parameters.get("HEIGHT")));
		}
		
		// Moves earlier unfinished tasks forward according to the parameters dialog settings
		// before the first displayAll(), so the table already shows them; the count is reported
		// only when it is positive.
		if(m_controller.getParametersDlg().getIsTransferAuto())
		{
			int iCount = CL_Tasks.updateAllPreviousUndoneTasks(
				m_controller.getParametersDlg().isKeepCopy(),
				m_controller.getParametersDlg().isKeepColor(),
				m_controller.getParametersDlg().getPeriodValue(),
				m_controller.getParametersDlg().getPeriodFormat()
				);
			
			if(iCount > 0)
				CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(62, CL_Application.m_sLang) + " (" + iCount + ")"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
		}
		displayAll();
		
		// No row is selected yet, so all four move buttons start disabled.
		up2Action.setEnabled(false);
		up1Action.setEnabled(false);
		down1Action.setEnabled(false);
		down2Action.setEnabled(false);
		
		// SwingDispatchService delivers native key events on the Swing event thread, so
		// nativeKeyReleased can change the dialog directly. A failure to register the hook is only
		// printed, and construction continues.
		GlobalScreen.setEventDispatcher(new SwingDispatchService());
		try
		{
			GlobalScreen.registerNativeHook();
		}
		catch (NativeHookException e)
		{
			e.printStackTrace();
		}
		GlobalScreen.addNativeKeyListener(this);
		
	} // CONSTRUCTOR
	

	/**
	 * Stores the current bounds as strings under the keys that the constructor reads back on the
	 * next start.
	 */
	public void saveParameters()
	{
		CL_Parameters.set("X", "" + m_this.getX());
		CL_Parameters.set("Y", "" + m_this.getY());
		CL_Parameters.set("WIDTH", "" + m_this.getWidth());
		CL_Parameters.set("HEIGHT", "" + m_this.getHeight());
	}
	/**
	 * Triggered by m_cboDate, so today, plus, minus and direct picks in the combo all reload the
	 * table through this method.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		displayAll();
	}
	/**
	 * Builds the date window from today minus getMinDate() to today plus getMaxDate() inclusive,
	 * between the two marker entries. With min 2 and max 3 that is 6 dates and 8 items in all. The
	 * listener is removed while rebuilding so that the clearing and adding do not call
	 * displayAll() against a half-built list. If no item equals today's first five characters, the
	 * first item added ("<*") stays selected.
	 */
	public void refreshDates()
	{
		SimpleDateFormat sdf = new SimpleDateFormat(m_controller.getParametersDlg().getFormatDates());
		m_cboDate.removeActionListener(this);
		m_cboDate.removeAllItems();
		m_arlDates.clear();
		Calendar c = new GregorianCalendar();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_YEAR, -1*m_controller.getParametersDlg().getMinDate());
		m_cboDate.addItem("<*");
		m_arlDates.add("<*");
		for(int i=0; i<(m_controller.getParametersDlg().getMinDate()+m_controller.getParametersDlg().getMaxDate()+1); i++)
		{
			m_cboDate.addItem(sdf.format(c.getTime()).substring(0, 5));
			m_arlDates.add(sdf.format(c.getTime()));
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		m_cboDate.addItem("*>");
		m_arlDates.add("*>");
		m_cboDate.setSelectedItem(CL_Date.getddMMYYYY().substring(0,5));
		m_cboDate.addActionListener(this);
	}
	/**
	 * Each toolbar action is an instance of this one class; actionPerformed finds out which action
	 * fired by comparing its own name with each field's NAME value.
	 */
	class ToolBarAction extends AbstractAction
	{
		private static final long	serialVersionUID	= 2684659201641493276L;
		
		private String		nameAction	= null;
		ToolBarAction(String name, String tooltip)
		{
			super(name);
			nameAction = name;
			if (tooltip != null)
			{
				putValue(SHORT_DESCRIPTION, tooltip);
			}
		}
		/**
		 * Adds an optional accelerator on top of the two-argument constructor.
		 */
		ToolBarAction(String name, KeyStroke keyStroke, String tooltip)
		{
			this(name, tooltip);
			if (keyStroke != null)
			{
				putValue(ACCELERATOR_KEY, keyStroke);
			}
			if (tooltip != null)
			{
				putValue(SHORT_DESCRIPTION, tooltip);
			}
		}
		public void actionPerformed(ActionEvent e)
		{
			// Adds a task on the full date that matches the selected combo index; displayAll()
			// disables this action in the "*" views, so the index always points to a real date
			// here.
			if(nameAction.equals(addAction.getValue(Action.NAME)))
			{
				if(m_controller.getParametersDlg().getIsTimeStamps())
				{
					CL_Tasks.addRecordByDateByTimeStamp(
						m_arlDates.get(m_cboDate.getSelectedIndex()),
						m_controller.getParametersDlg().getTimeStamps());
				}
				else
				{
					CL_Tasks.addRecordByDate(
						m_arlDates.get(m_cboDate.getSelectedIndex()));
				}
				displayAll();
			}
			else if(nameAction.equals(deleteAllAction.getValue(Action.NAME)))
			{
				// The "No" answer cancels the delete.
				if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(m_this, CL_Translations.translateByID(44, CL_Application.m_sLang), "AccessMyTask", JOptionPane.YES_NO_OPTION))
					return;
				// For "*>" the boundary is the last real date (size − 2); for "<*" it is the first
				// real date (index 1); otherwise only the selected date is cleared.
				if(m_cboDate.getSelectedItem().toString().equals("*>"))
					CL_Tasks.deleteAllRecordsAfterDate(m_arlDates.get(m_arlDates.size()-2));
				else if(m_cboDate.getSelectedItem().toString().equals("<*"))
					CL_Tasks.deleteAllRecordsBeforeDate(m_arlDates.get(1));
				else
					CL_Tasks.deleteAllRecordsByDate(m_arlDates.get(m_cboDate.getSelectedIndex()));
				displayAll();
			}
			else if(nameAction.equals(whiteAction.getValue(Action.NAME)))
			{
				// RGB 0,0,0 marks the task as uncoloured, so the text renderers fall back to the
				// striped row background.
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(0);
					bt.setG(0);
					bt.setB(0);
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(redAction.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(customColor2.getRed());
					bt.setG(customColor2.getGreen());
					bt.setB(customColor2.getBlue());
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(blueAction.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(customColor3.getRed());
					bt.setG(customColor3.getGreen());
					bt.setB(customColor3.getBlue());
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(greenAction.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(customColor4.getRed());
					bt.setG(customColor4.getGreen());
					bt.setB(customColor4.getBlue());
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(yellowAction.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(customColor5.getRed());
					bt.setG(customColor5.getGreen());
					bt.setB(customColor5.getBlue());
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(magentaAction.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask bt = m_arlTasks.get(m_table.getSelectedRow());
					bt.setR(customColor6.getRed());
					bt.setG(customColor6.getGreen());
					bt.setB(customColor6.getBlue());
					CL_Tasks.updateRecordByID(bt);
					displayAll();
				}
			}
			else if(nameAction.equals(todayAction.getValue(Action.NAME)))
			{
				// Changing the selection fires the combo listener, which calls displayAll().
				m_cboDate.setSelectedItem(CL_Date.getddMMYYYY().substring(0,5));
			}
			else if(nameAction.equals(plusAction.getValue(Action.NAME)))
			{
				// displayAll() enables plus only while the index is below the last item, so the
				// step forward normally stays inside the list.
				final int index = m_cboDate.getSelectedIndex();
				if (index < m_cboDate.getItemCount())
					m_cboDate.setSelectedIndex(index + 1);
			}
			else if(nameAction.equals(minusAction.getValue(Action.NAME)))
			{
				final int index = m_cboDate.getSelectedIndex();
				if (index > 0)
					m_cboDate.setSelectedIndex(index - 1);
			}
			else if(nameAction.equals(up2Action.getValue(Action.NAME)))
			{
				// Gives the selected task a rank one below the first row's rank, e.g. first rank 4
				// gives 3, then selects row 0, where the reload is expected to put it.
				// displayAll() rebuilds the model and clears the selection, which is why the
				// selection is set again afterwards.
				if(m_table.getSelectedRow() > -1)
				{
					CL_BeanTask	bt1 = m_arlTasks.get(0);
					CL_BeanTask	bt2 = m_arlTasks.get(m_table.getSelectedRow());
					bt2.setRank(bt1.getRank() - 1);
					CL_Tasks.updateRecordRankByID(bt2);
					displayAll();
					m_table.setRowSelectionInterval(0, 0);
				}
			}
			else if(nameAction.equals(up1Action.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					// Swaps ranks with the row above, e.g. ranks 5 and 7 become 7 and 5, saves
					// both, and keeps the moved task selected one row higher.
					final int iSelectedRow = m_table.getSelectedRow();
					CL_BeanTask	bt1 = m_arlTasks.get(iSelectedRow - 1);
					CL_BeanTask	bt2 = m_arlTasks.get(iSelectedRow);
					final int iRank = bt2.getRank();
					bt2.setRank(bt1.getRank());
					bt1.setRank(iRank);
					CL_Tasks.updateRecordRankByID(bt1);
					CL_Tasks.updateRecordRankByID(bt2);
					displayAll();
					m_table.setRowSelectionInterval(iSelectedRow - 1, iSelectedRow - 1);
				}
			}
			else if(nameAction.equals(down1Action.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					// Mirror of up1: swaps ranks with the row below and follows the task down by
					// one row.
					final int iSelectedRow = m_table.getSelectedRow();
					CL_BeanTask	bt1 = m_arlTasks.get(m_table.getSelectedRow());
					CL_BeanTask	bt2 = m_arlTasks.get(m_table.getSelectedRow()+1);
					final int iRank = bt2.getRank();
					bt2.setRank(bt1.getRank());
					bt1.setRank(iRank);
					CL_Tasks.updateRecordRankByID(bt1);
					CL_Tasks.updateRecordRankByID(bt2);
					displayAll();
					m_table.setRowSelectionInterval(iSelectedRow + 1, iSelectedRow + 1);
				}
			}
			else if(nameAction.equals(down2Action.getValue(Action.NAME)))
			{
				if(m_table.getSelectedRow() > -1)
				{
					// Gives the selected task a rank one above the last row's rank, then selects
					// the last row.
					CL_BeanTask	bt1 = m_arlTasks.get(m_table.getSelectedRow());
					CL_BeanTask	bt2 = m_arlTasks.get(m_table.getRowCount()-1);
					bt1.setRank(bt2.getRank()+1);
					CL_Tasks.updateRecordRankByID(bt1);
					displayAll();
					m_table.setRowSelectionInterval(m_table.getRowCount() - 1, m_table.getRowCount() - 1);
				}
			}
		}	
	}
    /**
     * Shows the action's icon only; the tooltip still comes from SHORT_DESCRIPTION.
     */
    private JButton addToolBarButton(Action _action)
    {
    	JButton button = m_toolbar.add(_action);
        button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setFont(FONT_ARIAL_PLAIN_13);
        button.setText(null);
        return button;
    }
    private JButton addToolBarButton2(Action _action)
    {
    	JButton button = m_toolbar2.add(_action);
        button.setBorder(BorderFactory.createRaisedBevelBorder());
        button.setFont(FONT_ARIAL_PLAIN_13);
        button.setText(null);
        return button;
    }
    /**
     * Releases the global key hook and stops this dialog from listening to it.
     */
    public void shutdown()
	{
		try
		{
			GlobalScreen.unregisterNativeHook();
		} 
		catch (NativeHookException e1)
		{
			e1.printStackTrace();
		}
		GlobalScreen.removeNativeKeyListener(this);
		System.runFinalization();
	}
	@Override
	public void nativeKeyPressed(NativeKeyEvent e) { }
	@Override
	public void nativeKeyReleased(NativeKeyEvent e)
	{
		// Every key release starts a thread that zeroes the count 300 ms later, so the second Ctrl
		// release must come within 300 ms of the first. For example, releases at 0 and 200 ms
		// toggle the dialog, but releases at 0 and 400 ms do not, because the first thread reset
		// the count at 300 ms.
		new resetCTRLCountThread().start();
		if(e.getKeyCode() == NativeKeyEvent.VC_CONTROL)
			iCTRLCount++;
		if(iCTRLCount >= 2)
		{
			iCTRLCount = 0;
			// Hiding saves the geometry first; showing applies the always-on-top preference again
			// each time.
			if(m_this.isVisible())
			{
				saveParameters();
				m_this.setVisible(false);
			}
			else
			{
				m_this.setAlwaysOnTop(m_controller.getParametersDlg().getIsAlwaysOnTop());
				m_this.setVisible(true);
			}
		}
	}
	@Override
	public void nativeKeyTyped(NativeKeyEvent e) { }
	class resetCTRLCountThread extends Thread implements Runnable
	{
		public resetCTRLCountThread()
		{
		}
		public void run()
		{
			try { Thread.sleep(300); } catch (Exception e) { }
			iCTRLCount = 0;
		}
	}

	/**
	 * Picks the query from the combo item: after the last real date for "*>", before the first
	 * real date for "<*", otherwise the exact date. It then refreshes the title, the button states
	 * and a new table model.
	 */
	public void displayAll()
	{
		if(m_cboDate.getSelectedItem().toString().equals("*>"))
			m_arlTasks = CL_Tasks.selectAllRecordsAfterDate(m_arlDates.get(m_arlDates.size()-2));
		else if(m_cboDate.getSelectedItem().toString().equals("<*"))
			m_arlTasks = CL_Tasks.selectAllRecordsBeforeDate(m_arlDates.get(1));
		else
			m_arlTasks = CL_Tasks.selectAllByDate(m_arlDates.get(m_cboDate.getSelectedIndex()));
		setTitle(CL_Translations.translateByID(43, CL_Application.m_sLang) + " (" + m_arlTasks.size() + ")");
		// Delete-all and the colour actions need at least one task in view.
		if(m_arlTasks.size() > 0)
		{
			deleteAllAction.setEnabled(true);
			whiteAction.setEnabled(true);
			redAction.setEnabled(true);
			blueAction.setEnabled(true);
			greenAction.setEnabled(true);
			yellowAction.setEnabled(true);
			magentaAction.setEnabled(true);
		}
		else
		{
			deleteAllAction.setEnabled(false);
			whiteAction.setEnabled(false);
			redAction.setEnabled(false);
			blueAction.setEnabled(false);
			greenAction.setEnabled(false);
			yellowAction.setEnabled(false);
			magentaAction.setEnabled(false);
		}
		
		addAction.setEnabled(!m_cboDate.getSelectedItem().toString().contains("*"));
		// Without a valid licence, adding stops once the current view holds 5 or more tasks.
		if(!CL_RegistryUser.isLicenceOK && m_arlTasks.size() >= 5)
			addAction.setEnabled(false);
		// Plus stops at the last item and minus at the first, so the arrows never leave the combo
		// list.
		plusAction.setEnabled(m_cboDate.getSelectedIndex() < m_cboDate.getItemCount()-1);
		minusAction.setEnabled(m_cboDate.getSelectedIndex() > 0);
		
		// The new model drops any selection, so the periodic controls normally end up disabled
		// until a row is picked again.
		m_chkPeriodical.setEnabled(m_table.getSelectedRow() > -1);
		m_spiPeriodValue.setEnabled(m_table.getSelectedRow() > -1);
		m_cboPeriodFormat.setEnabled(m_table.getSelectedRow() > -1);
		m_btnSavePeriodical.setEnabled(m_table.getSelectedRow() > -1);
		
		m_table.removeAll();
		// A fresh model and fresh renderers and editors are installed on every reload;
		// AUTO_RESIZE_OFF keeps the preferred widths of 25, 410 and 40.
		m_model = new DefaultTableModel();
		m_table.setModel(m_model);
		m_table.setRowHeight(m_controller.getParametersDlg().getGridSize());
		String[] sColumns = { "", "", "" };
		Object[][] oDatas = new Object[m_arlTasks.size()][3];
		for(int i=0; i<m_arlTasks.size(); i++)
		{
			oDatas[i][0] = m_arlTasks.get(i).isSelected();
			oDatas[i][1] = m_arlTasks.get(i).getDescription();
			// The delete column needs no data because its renderer ignores the cell value.
			oDatas[i][2] = "";
		}
		m_model.setDataVector(oDatas, sColumns);
		m_table.getColumnModel().getColumn(0).setCellRenderer(new myCheckBoxRenderer());
		m_table.getColumnModel().getColumn(0).setCellEditor(new myCheckBoxEditor());
		m_table.getColumnModel().getColumn(0).setPreferredWidth(25);
		m_table.getColumnModel().getColumn(1).setCellRenderer(new myTextAreaRenderer());
		m_table.getColumnModel().getColumn(1).setCellEditor(new myTextAreaEditor());
		m_table.getColumnModel().getColumn(1).setPreferredWidth(410);
		m_table.getColumnModel().getColumn(2).setCellRenderer(new myButtonRenderer());
		m_table.getColumnModel().getColumn(2).setCellEditor(new myButtonEditor());
		m_table.getColumnModel().getColumn(2).setPreferredWidth(40);
		
		// Shown once per dialog instance, the first time an unlicensed view reaches 5 tasks.
		if(!CL_RegistryUser.isLicenceOK && m_arlTasks.size() >= 5 && !m_isOnce5)
		{
			m_isOnce5 = true;
			CL_OptionPane.showMessageDialog((JFrame)null, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	/**
	 * One checkbox is reused for every edit in column 0. A click saves the opposite of the value
	 * the edit started with, reloads the table and selects the same row again.
	 */
	class myCheckBoxEditor extends JCheckBox implements TableCellEditor
	{
		private static final long serialVersionUID = 3781052919849792548L;
		public myCheckBoxEditor()
		{
			setOpaque(true);
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, final int column)
		{
			// The shared editor component adds a new ActionListener on every edit, so the one of
			// an earlier edit is removed first; one click runs only the listener of this row.
			for (ActionListener al : getActionListeners())
				removeActionListener(al);
			if (value != null)
				setSelected((Boolean)value);
			// In the "<*" and "*>" views rows can come from different days, so the tooltip shows
			// the task's date.
			if(m_cboDate.getSelectedItem().toString().contains("*"))
					setToolTipText(m_arlTasks.get(row).getDate());
			addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					myCheckBoxEditor.this.setBackground(Color.CYAN);
					CL_BeanTask bt = m_arlTasks.get(row);
					bt.setSelected(!(Boolean) value);
					CL_Tasks.updateRecordByID(bt);
					myCheckBoxEditor.this.stopCellEditing();
					displayAll();
					m_table.setRowSelectionInterval(row, row);
				}
			});
			// Even rows are light grey (224,224,224), odd rows white, and the selected row cyan;
			// the other renderers and editors use the same scheme.
			if(row % 2 == 0)
				setBackground(new Color(224, 224, 224));
			else
				setBackground(Color.WHITE);
			if(isSelected) 
				setBackground(Color.CYAN);
			return this ;
		}
		public boolean isCellEditable(EventObject e) {return true ; }
		public Object getCellEditorValue() { return false ; }
		public void addCellEditorListener(CellEditorListener l) { ; }
		public void cancelCellEditing() { ; }
		public void removeCellEditorListener(CellEditorListener l) { ; }
		public boolean shouldSelectCell(EventObject anEvent) {return true ; }
		public boolean stopCellEditing() {return true ; }
	}
	class myCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long serialVersionUID = -1444767629406940037L;
		public myCheckBoxRenderer()
		{
			setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value != null)
				setSelected((Boolean)value);
			if(m_cboDate.getSelectedItem().toString().contains("*"))
				setToolTipText(m_arlTasks.get(row).getDate());
			if(row % 2 == 0)
				setBackground(new Color(224, 224, 224));
			else
				setBackground(Color.WHITE);
			if(isSelected)
				setBackground(Color.CYAN);
			return this;
		}
	}
	/**
	 * A new JTextArea is created for each edit inside this scroll pane. The text is saved when the
	 * area loses focus, and it is also written into the model so the renderer shows it without a
	 * reload.
	 */
	class myTextAreaEditor extends JScrollPane implements TableCellEditor
	{
		private static final long	serialVersionUID	= 7528588884611497253L;
		public myTextAreaEditor()
		{
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, final int column)
		{
			final JTextArea textarea = new JTextArea();
			textarea.setOpaque(true);
			textarea.setFont(new Font("Comic Sans MS", Font.PLAIN, m_controller.getParametersDlg().getFontSize()));
			textarea.setEditable(true);
			textarea.setLineWrap(true);
			if (value != null)
				textarea.setText((String)value);
			textarea.addFocusListener(new FocusListener()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					textarea.setBackground(Color.CYAN);
					m_table.setRowSelectionInterval(row, row);
				}
				@Override
				public void focusLost(FocusEvent e)
				{
					// Updates the bean held in m_arlTasks as well as the stored record, so later
					// actions on this row see the new description.
					CL_BeanTask bt = m_arlTasks.get(row);
					bt.setDescription(textarea.getText());
					CL_Tasks.updateRecordByID(bt);
					m_model.setValueAt(textarea.getText(), row, 1);
					myTextAreaEditor.this.stopCellEditing();
					m_table.requestFocus();
					m_table.setRowSelectionInterval(row, row);
				}
			});
			// A task with a colour shows its own RGB; an uncoloured task gets the row stripe, and
			// a selected or focused cell turns cyan.
			if(m_arlTasks.get(row).getR() == 0 && m_arlTasks.get(row).getR() == 0 && m_arlTasks.get(row).getR() == 0)
			{
				if(row % 2 == 0)
					textarea.setBackground(new Color(224, 224, 224));
				else
					textarea.setBackground(Color.WHITE);
			}
			else
				textarea.setBackground(new Color(m_arlTasks.get(row).getR(), m_arlTasks.get(row).getG(), m_arlTasks.get(row).getB()));
			if(isSelected || textarea.hasFocus()) 
				textarea.setBackground(Color.CYAN);
			this.setViewportView(textarea);
			return this;
		}
		public boolean isCellEditable(EventObject e) {return true ; }
		public Object getCellEditorValue() { return false ; }
		public void addCellEditorListener(CellEditorListener l) { ; }
		public void cancelCellEditing() { ; }
		public void removeCellEditorListener(CellEditorListener l) { ; }
		public boolean shouldSelectCell(EventObject anEvent) {return true ; }
		public boolean stopCellEditing() {return true ; }
	}
	/**
	 * One shared text area draws every description cell, with line wrap on and the font size taken
	 * from the parameters dialog.
	 */
	class myTextAreaRenderer extends JTextArea implements TableCellRenderer
	{
		private static final long serialVersionUID = 5272927983502273608L;
		public myTextAreaRenderer()
		{
			setOpaque(true);
			setFont(new Font("Comic Sans MS", Font.PLAIN, m_controller.getParametersDlg().getFontSize()));
			setEditable(true);
			setLineWrap(true);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value != null)
				setText((String)value);
			if(m_arlTasks.get(row).getR() == 0 && m_arlTasks.get(row).getR() == 0 && m_arlTasks.get(row).getR() == 0)
			{
				if(row % 2 == 0)
					setBackground(new Color(224, 224, 224));
				else
					setBackground(Color.WHITE);
			}
			else
				setBackground(new Color(m_arlTasks.get(row).getR(), m_arlTasks.get(row).getG(), m_arlTasks.get(row).getB()));
			if(isSelected)
				setBackground(Color.CYAN);
			return this;
		}
	}
	/**
	 * A click deletes that row's task by ID at once, with no confirmation, and reloads the table.
	 * Earlier listeners are removed first, as in the checkbox editor, so only the current row is
	 * deleted.
	 */
	class myButtonEditor extends JButton implements TableCellEditor
	{
		private static final long	serialVersionUID	= -8349751373753911909L;
		public myButtonEditor()
		{
			setOpaque(true);
			setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/delete.png")));
			setBorderPainted(false);
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, final int column)
		{
			for (ActionListener al : getActionListeners())
				removeActionListener(al);
			addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CL_Tasks.deleteRecordByID(m_arlTasks.get(row).getID());
					myButtonEditor.this.stopCellEditing();
					displayAll();
				}
			});
			if(row % 2 == 0)
				setBackground(new Color(224, 224, 224));
			else
				setBackground(Color.WHITE);
			if(isSelected) 
				setBackground(Color.CYAN);
			return this;
		}
		public boolean isCellEditable(EventObject e) {return true ; }
		public Object getCellEditorValue() { return false ; }
		public void addCellEditorListener(CellEditorListener l) { ; }
		public void cancelCellEditing() { ; }
		public void removeCellEditorListener(CellEditorListener l) { ; }
		public boolean shouldSelectCell(EventObject anEvent) {return true ; }
		/**
		 * Hands focus back to the table after a delete.
		 */
		public boolean stopCellEditing()
		{
			m_table.requestFocus();
			return true ;
		}
	}
	class myButtonRenderer extends JButton implements TableCellRenderer
	{
		private static final long	serialVersionUID	= 9091759742533815925L;
		public myButtonRenderer()
		{
			setOpaque(true);
			setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/delete.png")));
			setBorderPainted(false);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if(row % 2 == 0)
				setBackground(new Color(224, 224, 224));
			else
				setBackground(Color.WHITE);
			if(isSelected)
				setBackground(Color.CYAN);
			return this;
		}
	}
	/**
	 * Paints a square of the given colour into the icon's own image, so every user of that icon
	 * sees the change. The cast requires the icon to wrap a BufferedImage, as the COLOR32 icons
	 * do. A 32-pixel icon gets a 28x28 square at (2,2); a 16-pixel icon gets a 10x10 square at
	 * (3,3).
	 */
	private void setCustomIconColor(ImageIcon icon, Color color)
	{
        BufferedImage image = (BufferedImage) icon.getImage();
        int width = image.getWidth();
        int indent = (width == 16) ? 3 : 2;
        int rectSize = width - 2 * (indent);
        Graphics2D g2D = image.createGraphics();
        
        g2D.setPaint(color);
        g2D.fillRect(indent, indent, rectSize, rectSize);
        
        // Centres the string using its layout bounds: x = (width − w) / 2, with the baseline at
        // (width + h) / 2.
        TextLayout textLayout = new TextLayout(" ", g2D.getFont(), g2D.getFontRenderContext());
        Rectangle2D.Float rect = (Rectangle2D.Float)textLayout.getBounds();
        g2D.setPaint(new Color(255-color.getRed(), 255-color.getGreen(), 255-color.getBlue()));
        g2D.setColor(Color.BLACK);
        g2D.drawString(" ", (width-rect.width)/2f, (width+rect.height)/2f);
        
        g2D.dispose();
	}
}
