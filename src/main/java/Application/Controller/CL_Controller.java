/*
 * Runs a system-tray popup menu that shows or hides a main view dialog, opens a parameters dialog
 * and an about dialog, launches two external jars, opens web pages, and records language and style
 * choices. The constructor only creates the three dialogs. initialize must be called afterwards:
 * it builds every menu item with this controller as listener, groups the radio items, installs the
 * tray icon and may show the view. Clicks arrive in actionPerformed and radio selections in
 * itemStateChanged, and each dispatches by comparing the event source with the stored menu fields
 * by identity. Choices go to the shared CL_Parameters store; this class never rebuilds its menus
 * afterwards.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_MouseAdapter;
import Application.View.CL_ViewDialog;

import Bean.CL_BeanTask;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_ParametersDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Acts both as the ActionListener for plain menu items and as the ItemListener for the language
 * and style radio items, so one instance owns every menu field it compares against.
 */
public class CL_Controller implements CL_Constants, ActionListener, ItemListener
{
	/**
	 * The three dialogs are created once in the constructor and reused for every open, so their
	 * state persists between showings.
	 */
	public CL_AboutDialog 				m_dlgAbout;
	public CL_ViewDialog  				m_dlgView;	  
	public CL_ParametersDialog			m_dlgParameters;
	
	public SystemTray   				m_tray;	 
	public TrayIcon     				m_trayIcon;

	/**
	 * Each language radio item is null until initialize runs. It is preselected there when its
	 * three-letter code equals CL_Application.m_sLang, and itemStateChanged maps it back to that
	 * same code.
	 */
	public JRadioButtonMenuItem     	m_mnuItemFrench;
	public JRadioButtonMenuItem     	m_mnuItemEnglish;
	public JRadioButtonMenuItem     	m_mnuItemGerman;
	public JRadioButtonMenuItem     	m_mnuItemItalien;
	public JRadioButtonMenuItem     	m_mnuItemNeerlandais;
	public JRadioButtonMenuItem     	m_mnuItemEspagnol;
	public JRadioButtonMenuItem     	m_mnuItemPortugais;
	public JRadioButtonMenuItem     	m_mnuItemPolonais;
	public JRadioButtonMenuItem     	m_mnuItemArabe;
	public JRadioButtonMenuItem     	m_mnuItemChinois;
	public JRadioButtonMenuItem     	m_mnuItemJaponais;
	public JRadioButtonMenuItem     	m_mnuItemGrec;
	public JRadioButtonMenuItem     	m_mnuItemRusse;
	public JRadioButtonMenuItem     	m_mnuItemSuedois;
	public JRadioButtonMenuItem     	m_mnuItemCoreen;
	/**
	 * Submenu holding the fifteen language radio items; its title is translation 4 in the language
	 * current at initialize time.
	 */
	public JMenu						m_mnuItemLang;
	/**
	 * Submenu holding the seven look-and-feel radio items, titled with translation 3.
	 */
	public JMenu						m_mnuItemStyle;
	public JRadioButtonMenuItem     	m_mnuItemJava;
	public JRadioButtonMenuItem     	m_mnuItemWindows;
	public JRadioButtonMenuItem     	m_mnuItemMotif;
	public JRadioButtonMenuItem     	m_mnuItemGTK;
	public JRadioButtonMenuItem     	m_mnuItemKunstoff;
	public JRadioButtonMenuItem     	m_mnuItemMetal;
	public JRadioButtonMenuItem     	m_mnuItemMacOS;
	public JMenuItem					m_mnuItemExit;
	public JMenuItem					m_mnuItemHelp;
	public JMenuItem					m_mnuItemAbout;
	public JMenuItem					m_mnuItemOpen;
	public JMenuItem					m_mnuItemBuy;
	public JMenuItem					m_mnuItemLastVersion;
	public JMenuItem					m_mnuItemParameters;
	/**
	 * Submenu grouping the two external-jar launchers and the entry that clears their stored
	 * paths.
	 */
	public JMenu						m_mnuItemIA;
	public JMenuItem					m_mnuItemIAAssistant;
	public JMenuItem					m_mnuItemIAVisio;
	public JMenuItem					m_mnuItemInitIA;
	
	public ArrayList<CL_BeanTask> 		m_arlTasks;
	
    /**
     * Toolkit.getImage loads lazily, so a missing image file does not throw here; it only produces
     * an empty tray icon later.
     */
    final Image icon = Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/accessmytask.gif");
	
	/**
	 * Leaves every menu field null and creates only the dialogs, so no menu events can occur
	 * before initialize builds the items.
	 */
	public CL_Controller()
	{	
		m_dlgAbout      	= null;
		m_dlgView     	   	= null;	
		m_dlgParameters  	= null;	
		m_tray          	= null;
		m_trayIcon      	= null;
		
		m_mnuItemFrench     = null;
		m_mnuItemEnglish    = null;
		m_mnuItemGerman     = null;
		m_mnuItemItalien    = null;
		m_mnuItemNeerlandais= null;
		m_mnuItemEspagnol   = null;
		m_mnuItemPortugais  = null;
		m_mnuItemPolonais   = null;		
		m_mnuItemArabe      = null;
		m_mnuItemChinois    = null;
		m_mnuItemJaponais   = null;
		m_mnuItemGrec       = null;
		m_mnuItemRusse      = null;
		m_mnuItemSuedois    = null;
		m_mnuItemCoreen     = null;
		m_mnuItemLang       = null;
		m_mnuItemStyle      = null;
		m_mnuItemJava       = null;
		m_mnuItemWindows    = null;
		m_mnuItemMotif      = null;
		m_mnuItemGTK        = null;
		m_mnuItemKunstoff   = null;
		m_mnuItemMetal      = null;
		m_mnuItemMacOS      = null;
		m_mnuItemExit       = null;
		m_mnuItemHelp       = null;
		m_mnuItemAbout      = null;
		m_mnuItemOpen       = null;
		m_mnuItemBuy        = null;
		m_mnuItemLastVersion= null;
		m_mnuItemParameters = null;
		m_mnuItemIA         = null;
		m_mnuItemIAAssistant= null;
		m_mnuItemIAVisio    = null;
		m_mnuItemInitIA     = null;
		
		m_dlgAbout       	= new CL_AboutDialog();
		// The parameters and view dialogs receive this controller so they can call back into it,
		// for example through getParametersDlg and getViewDlg.
		m_dlgParameters     = new CL_ParametersDialog(this);
		m_dlgView  			= new CL_ViewDialog(this);
	}
	
	public void initialize()
	{		
		// m_sLang must be non-null or these equals calls throw. With m_sLang "FRA", only the
		// French item starts checked. A code matching none of the fifteen leaves all of them
		// unchecked.
		m_mnuItemGerman      = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("DEU").getCountry(),CL_Application.m_sLang.equals("DEU"));
		m_mnuItemEnglish     = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("GBR").getCountry(),CL_Application.m_sLang.equals("GBR"));
		m_mnuItemEspagnol    = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("ESP").getCountry(),CL_Application.m_sLang.equals("ESP"));
		m_mnuItemFrench      = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("FRA").getCountry(),CL_Application.m_sLang.equals("FRA"));
		m_mnuItemItalien     = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("ITA").getCountry(),CL_Application.m_sLang.equals("ITA"));
		m_mnuItemNeerlandais = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("NEE").getCountry(),CL_Application.m_sLang.equals("NEE"));
		m_mnuItemPolonais    = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("POL").getCountry(),CL_Application.m_sLang.equals("POL"));
		m_mnuItemPortugais   = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("POR").getCountry(),CL_Application.m_sLang.equals("POR"));
		m_mnuItemArabe       = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("ARA").getCountry(),CL_Application.m_sLang.equals("ARA"));
		m_mnuItemChinois     = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("CHI").getCountry(),CL_Application.m_sLang.equals("CHI"));
		m_mnuItemJaponais    = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("JAP").getCountry(),CL_Application.m_sLang.equals("JAP"));
		m_mnuItemGrec        = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("GRE").getCountry(),CL_Application.m_sLang.equals("GRE"));
		m_mnuItemRusse       = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("RUS").getCountry(),CL_Application.m_sLang.equals("RUS"));
		m_mnuItemSuedois     = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("SUE").getCountry(),CL_Application.m_sLang.equals("SUE"));
		m_mnuItemCoreen      = CL_AWT.createRadioButtonMenuItem(this,CL_Languages.selectByCode("COR").getCountry(),CL_Application.m_sLang.equals("COR"));
		
		// Makes the fifteen language items mutually exclusive. Picking one unchecks the previous
		// one, which fires a DESELECTED event that itemStateChanged ignores.
		ButtonGroup groupLang = new ButtonGroup();		
		groupLang.add(m_mnuItemGerman);
		groupLang.add(m_mnuItemEnglish);
		groupLang.add(m_mnuItemEspagnol);
		groupLang.add(m_mnuItemFrench);
		groupLang.add(m_mnuItemItalien);
		groupLang.add(m_mnuItemNeerlandais);
		groupLang.add(m_mnuItemPolonais);
		groupLang.add(m_mnuItemPortugais);
		groupLang.add(m_mnuItemArabe);
		groupLang.add(m_mnuItemChinois);
		groupLang.add(m_mnuItemJaponais);
		groupLang.add(m_mnuItemGrec);
		groupLang.add(m_mnuItemRusse);
		groupLang.add(m_mnuItemSuedois);
		groupLang.add(m_mnuItemCoreen);
		
		m_mnuItemLang      = CL_AWT.createMenu(CL_Translations.translateByID(4,CL_Application.m_sLang));	
		
		// The order of adds here sets the on-screen order, independently of the order used for the
		// button group.
		m_mnuItemLang.add(m_mnuItemGerman);
		m_mnuItemLang.add(m_mnuItemEnglish);
		m_mnuItemLang.add(m_mnuItemEspagnol);
		m_mnuItemLang.add(m_mnuItemFrench);
		m_mnuItemLang.add(m_mnuItemItalien);
		m_mnuItemLang.add(m_mnuItemNeerlandais);
		m_mnuItemLang.add(m_mnuItemPolonais);
		m_mnuItemLang.add(m_mnuItemPortugais);
		m_mnuItemLang.add(m_mnuItemArabe);
		m_mnuItemLang.add(m_mnuItemChinois);
		m_mnuItemLang.add(m_mnuItemJaponais);
		m_mnuItemLang.add(m_mnuItemGrec);
		m_mnuItemLang.add(m_mnuItemRusse);
		m_mnuItemLang.add(m_mnuItemSuedois);
		m_mnuItemLang.add(m_mnuItemCoreen); 
		
		m_mnuItemLang.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/style2.png"));
		
		// The Open label joins translations 15 and 8 and appends a shortcut hint. It is built by a
		// different factory than the other plain items.
		m_mnuItemOpen = CL_AWT.createMenuItem12B(this,CL_Translations.translateByID(15,CL_Application.m_sLang)+" / "+CL_Translations.translateByID(8,CL_Application.m_sLang)+" [Ctrl + Ctrl]");
		m_mnuItemParameters = CL_AWT.createMenuItem(this, CL_Translations.translateByID(45,CL_Application.m_sLang));
		m_mnuItemIA         = CL_AWT.createMenu(CL_Translations.translateByID(80,CL_Application.m_sLang));
		// The two launcher items keep fixed, untranslated labels, unlike the rest of the menu.
		m_mnuItemIAAssistant= CL_AWT.createMenuItem(this, "IAAssistant");
		m_mnuItemIAVisio    = CL_AWT.createMenuItem(this, "IAVisio");
		m_mnuItemInitIA     = CL_AWT.createMenuItem(this, CL_Translations.translateByID(83,CL_Application.m_sLang));
		m_mnuItemBuy        = CL_AWT.createMenuItem(this, CL_Translations.translateByID(24,CL_Application.m_sLang));
		m_mnuItemHelp       = CL_AWT.createMenuItem(this, CL_Translations.translateByID(5,CL_Application.m_sLang));
		m_mnuItemAbout      = CL_AWT.createMenuItem(this, CL_Translations.translateByID(7,CL_Application.m_sLang));
		// The fixed suffix is appended after translation 17 whatever the current language.
		m_mnuItemLastVersion= CL_AWT.createMenuItem(this, CL_Translations.translateByID(17,CL_Application.m_sLang)+" (free)");
		m_mnuItemExit       = CL_AWT.createMenuItem(this, CL_Translations.translateByID(1,CL_Application.m_sLang));
		
		m_mnuItemOpen.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/open.png"));
		m_mnuItemParameters.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/parameters.png"));
		m_mnuItemIA.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/ai.png"));
		m_mnuItemIAAssistant.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/iaassistant.png"));
		m_mnuItemIAVisio.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/iavisio.png"));
		m_mnuItemInitIA.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/iainit.png"));
		m_mnuItemBuy.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/buy.png"));
		m_mnuItemHelp.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/help.png"));
		m_mnuItemAbout.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/about.png"));
		m_mnuItemLastVersion.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/download.png"));
		m_mnuItemExit.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/exit.png"));
		
		// Same pattern as the language items, keyed on CL_Application.m_sStyle. These literals
		// must match the values written under STYLE in itemStateChanged, or the saved style will
		// not be preselected next time.
		m_mnuItemJava      = CL_AWT.createRadioButtonMenuItem(this,"Java",CL_Application.m_sStyle.equals("Java"));
		m_mnuItemWindows   = CL_AWT.createRadioButtonMenuItem(this,"Windows",CL_Application.m_sStyle.equals("Windows"));
		m_mnuItemMotif     = CL_AWT.createRadioButtonMenuItem(this,"Motif",CL_Application.m_sStyle.equals("Motif"));
		m_mnuItemGTK       = CL_AWT.createRadioButtonMenuItem(this,"GTK",CL_Application.m_sStyle.equals("GTK"));
		m_mnuItemKunstoff  = CL_AWT.createRadioButtonMenuItem(this,"Kunstoff",CL_Application.m_sStyle.equals("Kunstoff"));
		m_mnuItemMetal     = CL_AWT.createRadioButtonMenuItem(this,"Metal",CL_Application.m_sStyle.equals("Metal"));		
		m_mnuItemMacOS     = CL_AWT.createRadioButtonMenuItem(this,"MacOS",CL_Application.m_sStyle.equals("MacOS"));
		
		// Makes the seven style items mutually exclusive in the same way as the language group.
		ButtonGroup groupStyle = new ButtonGroup();	

		groupStyle.add(m_mnuItemJava);
		groupStyle.add(m_mnuItemWindows);
		groupStyle.add(m_mnuItemMotif);
		groupStyle.add(m_mnuItemGTK);
		groupStyle.add(m_mnuItemKunstoff);
		groupStyle.add(m_mnuItemMetal);
		groupStyle.add(m_mnuItemMacOS);
		
		m_mnuItemStyle = CL_AWT.createMenu(CL_Translations.translateByID(3,CL_Application.m_sLang));
		
		m_mnuItemStyle.add(m_mnuItemJava);
		m_mnuItemStyle.add(m_mnuItemWindows);
		m_mnuItemStyle.add(m_mnuItemMotif);
		m_mnuItemStyle.add(m_mnuItemGTK);
		m_mnuItemStyle.add(m_mnuItemKunstoff);
		m_mnuItemStyle.add(m_mnuItemMetal);
		m_mnuItemStyle.add(m_mnuItemMacOS);  
		m_mnuItemStyle.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/style.png"));
		
		// The launchers come first, then a separator, then the entry that clears both stored jar
		// paths.
		m_mnuItemIA.add(m_mnuItemIAAssistant);
		m_mnuItemIA.add(m_mnuItemIAVisio);
		m_mnuItemIA.addSeparator();
		m_mnuItemIA.add(m_mnuItemInitIA);
		
		// The popup is not attached to the TrayIcon itself; it is handed to CL_MouseAdapter below,
		// which receives the tray's mouse events.
		JPopupMenu popup = new JPopupMenu();
		popup.add(m_mnuItemOpen);
		
		//- Add the "parameters" popup menu.
		popup.addSeparator();
		popup.add(m_mnuItemParameters);
		
		//- Add the "IA" popup menu.
		popup.addSeparator();
		popup.add(m_mnuItemIA);
		
		//- Add the "language" and "style" bar menu.
		popup.addSeparator();
		popup.add(m_mnuItemLang);
		popup.add(m_mnuItemStyle);
		
		//- Add the "help" popup menu.
		popup.addSeparator();
		popup.add(m_mnuItemAbout);
		popup.add(m_mnuItemHelp);
		
		//- Add the "shareware" menu and the last version.
		popup.addSeparator();
		popup.add(m_mnuItemBuy);
		popup.add(m_mnuItemLastVersion);
		
		//- Add the Exit menu.
		popup.addSeparator();
		popup.add(m_mnuItemExit);                       	

        // Without a system tray this menu would have no place to appear, so the process exits with
        // status 0 before any icon is created.
        if (!SystemTray.isSupported()) { System.exit(0); }

        // The icon gets an empty tooltip and no AWT PopupMenu, since the Swing popup is shown
        // through the mouse adapter instead.
        m_trayIcon = new TrayIcon(icon,"",null);
        // Scales the image to whatever icon size the platform's tray uses.
        m_trayIcon.setImageAutoSize(true);        
        m_trayIcon.addMouseListener(new CL_MouseAdapter(this,popup));

        // If adding the icon fails, the popup menu and Exit would be unreachable, so the missing
        // tray is reported and the application exits.
        try
        {
        	SystemTray.getSystemTray().add(m_trayIcon);
        }
        catch (AWTException e)  
        {
        	// The error text is translation 25 followed by the running Java version in
        	// parentheses.
        	CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(25,CL_Application.m_sLang)+" ("+System.getProperty("java.version")+")"),"AccessMyTask",JOptionPane.ERROR_MESSAGE);
        	System.exit(0);
        }
        
        // Always-on-top is taken from the parameters dialog before the first possible showing. The
        // view opens immediately only when that dialog reports open-at-start.
        m_dlgView.setAlwaysOnTop(m_dlgParameters.getIsAlwaysOnTop());
		if (m_dlgParameters.getIsOpenAtStart())
		{
			m_dlgView.setVisible(true);
		}
	}
	
	/**
	 * Toggles the view: it saves the view's parameters before hiding it, and reapplies
	 * always-on-top before showing it so that a change made in the parameters dialog takes effect.
	 * The Open branch of actionPerformed repeats this logic, so both must change together.
	 */
	public void setViewVisible()
	{
		if (m_dlgView.isVisible())
		{
			m_dlgView.saveParameters();
			m_dlgView.setVisible(false);
		}
		else
		{
			m_dlgView.setAlwaysOnTop(m_dlgParameters.getIsAlwaysOnTop());
			m_dlgView.setVisible(true);
		}
	}
	
	public CL_ParametersDialog getParametersDlg()
	{
		return m_dlgParameters;
	}
	
	public CL_ViewDialog getViewDlg()
	{
		return m_dlgView;
	}
	
	/**
	 * Each branch matches one menu field by reference. An event from any other source falls
	 * through every branch and does nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==m_mnuItemOpen)
		{
			if (m_dlgView.isVisible())
			{
				m_dlgView.saveParameters();
				m_dlgView.setVisible(false);
			}
			else
			{
				m_dlgView.setAlwaysOnTop(m_dlgParameters.getIsAlwaysOnTop());
				m_dlgView.setVisible(true);
			}
		}
		else if(e.getSource()==m_mnuItemParameters)
		{
			// Passing null centers the parameters dialog on the screen each time it is opened.
			m_dlgParameters.setLocationRelativeTo(null);
			m_dlgParameters.setVisible(true);			
		}
		else if(e.getSource()==m_mnuItemIAAssistant)
		{
			// A non-empty stored path is launched straight away, without checking that the file
			// still exists.
			if (!CL_Parameters.get("PATH_IAASSISTANT").equals(""))
			{
				try
				{
					// Starts a separate "java -jar" process, passing the jar's parent directory as
					// its only argument, and does not wait for it. "java" must be on the PATH; a
					// failure to start reaches the catch below. A jar that has since disappeared
					// still starts the Java launcher, so that failure happens in the child process
					// and is not reported here.
					new ProcessBuilder("java", "-jar",CL_Parameters.get("PATH_IAASSISTANT"),new File(CL_Parameters.get("PATH_IAASSISTANT")).getParent()).start();
				}
				catch (Exception ex)
				{
					CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)+" ("+CL_Parameters.get("PATH_IAASSISTANT")+")"),"AccessMyTask",JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// With no stored path, the branch tries to open a download page and then always
				// shows the file chooser, whether or not browsing is supported or succeeds. Browse
				// errors are only printed to standard error.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
				  {
				    try {
				      Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/free-software-windows-macintosh-linux-solaris-iaassistant/iaassistant.aspx?LANGUAGE="+CL_Application.m_sLang));
				    } catch (URISyntaxException exception) {
				      exception.printStackTrace();
				    } catch (IOException exception) {
				      exception.printStackTrace();
				    }
				  }
				
				// The chooser title is translation 82 plus the expected file name. A cancelled
				// chooser yields null, which the next check handles.
				File file = CL_OptionOpenPane.showOpenDialogFile(null, new JFileChooser(),CL_Translations.translateByID(82,CL_Application.m_sLang)+" [IAAssistant.jar]", CL_Translations.translateByID(79,CL_Application.m_sLang), null);
				
				if (file!=null)
				{
					if (file.exists())
					{
						// The name is compared in lower case, so "IAAssistant.JAR" is accepted. A
						// file such as "iaassistant-2.jar" is silently ignored, and the stored
						// path stays empty.
						if (file.getName().toLowerCase().equals("iaassistant.jar"))
						{
							// The path is stored before launching, so it is kept even if the
							// launch then fails.
							CL_Parameters.set("PATH_IAASSISTANT", file.getPath());
							try
							{
								new ProcessBuilder("java", "-jar",CL_Parameters.get("PATH_IAASSISTANT"),new File(CL_Parameters.get("PATH_IAASSISTANT")).getParent()).start();
							}
							catch (Exception ex)
							{
								CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)+" ("+CL_Parameters.get("PATH_IAASSISTANT")+")"),"AccessMyTask",JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			}
		}
		else if(e.getSource()==m_mnuItemIAVisio)
		{
			// Mirrors the assistant branch, using the PATH_IAVISIO key and its own jar name.
			if (!CL_Parameters.get("PATH_IAVISIO").equals(""))
			{
				try
				{
					new ProcessBuilder("java", "-jar",CL_Parameters.get("PATH_IAVISIO"),new File(CL_Parameters.get("PATH_IAVISIO")).getParent()).start();
				}
				catch (Exception ex)
				{
					CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)+" ("+CL_Parameters.get("PATH_IAVISIO")+")"),"AccessMyTask",JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// As in the assistant branch, the file chooser follows whether or not the browser
				// could be opened.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
				  {
				    try {
				      Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/free-software-windows-macintosh-linux-solaris-iaassistant/iaassistant.aspx?LANGUAGE="+CL_Application.m_sLang));
				    } catch (URISyntaxException exception) {
				      exception.printStackTrace();
				    } catch (IOException exception) {
				      exception.printStackTrace();
				    }
				  }
				
				File file = CL_OptionOpenPane.showOpenDialogFile(null, new JFileChooser(),CL_Translations.translateByID(82,CL_Application.m_sLang)+" [IAVisio.jar]", CL_Translations.translateByID(79,CL_Application.m_sLang), null);
				if (file!=null)
				{
					if (file.exists())
					{
						// Accepts only a file named iavisio.jar in any letter case; any other
						// chosen name is dropped without a message.
						if (file.getName().toLowerCase().equals("iavisio.jar"))
						{
							CL_Parameters.set("PATH_IAVISIO", file.getPath());
							try
							{
								new ProcessBuilder("java", "-jar",CL_Parameters.get("PATH_IAVISIO"),new File(CL_Parameters.get("PATH_IAVISIO")).getParent()).start();
							}
							catch (Exception ex)
							{
								CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(81,CL_Application.m_sLang)+" ("+CL_Parameters.get("PATH_IAVISIO")+")"),"AccessMyTask",JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			}
		}
		else if(e.getSource()==m_mnuItemInitIA)
		{
			// Only on Yes are both stored jar paths cleared, so the next use of either entry asks
			// for the jar again.
			if (CL_OptionPane.showConfirmDialog(null,CL_Translations.translateByID(84,CL_Application.m_sLang),"AccessMyTask", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				CL_Parameters.set("PATH_IAASSISTANT", "");
				CL_Parameters.set("PATH_IAVISIO", "");
			}
		}
		else if(e.getSource()==m_mnuItemExit)
		{
			// The view's shutdown runs before System.exit, which does not return.
			m_dlgView.shutdown();
			System.exit(0);
		}
		else if  (e.getSource() == m_mnuItemHelp)
		  {
		    // Opens the help page with the current language code as a query value. Without browse
		    // support nothing happens, and errors are only printed.
		    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
		    {
		      try {
		        Desktop.getDesktop().browse(new URI("https://help.vendor-site.example/default.aspx?SOFTWARE=AK&LANGUAGE="+CL_Application.m_sLang));
		      } catch (URISyntaxException exception) {
		        exception.printStackTrace();
		      } catch (IOException exception) {
		        exception.printStackTrace();
		      }
		    }
		  }
		else if(e.getSource()==m_mnuItemAbout)
		{
			// The about dialog is re-initialized on every open, so its content is rebuilt each
			// time rather than only once in the constructor.
			m_dlgAbout.initialize();
			m_dlgAbout.setLocationRelativeTo(null);
			m_dlgAbout.setVisible(true);  
		}
		else if(e.getSource()==m_mnuItemBuy)
		{
			// Same browse pattern as Help: silent when unsupported, and failures go only to
			// standard error.
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
		    {
		      try {
		        Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-accessmytask/accessmytask.aspx?LANGUAGE="+CL_Application.m_sLang));
		      } catch (IOException exception) {
		        exception.printStackTrace();
		      } catch (URISyntaxException exception) {
		        exception.printStackTrace();
		      }
		   }
		}
		else if(e.getSource()==m_mnuItemLastVersion)
		{
			// Only the constructor is called and no reference is kept, so any work happens as a
			// side effect of construction.
			new CL_AutomaticUpgradeThread(false); 
		}
	}
	
	/**
	 * Only SELECTED events are acted on; the DESELECTED event for the previously checked item of
	 * the same group is ignored. Each branch stores one value and shows translation 6 in the
	 * language that is still current. For example, switching from FRA to GBR stores LANG=GBR, but
	 * the message still appears in French, because m_sLang is not changed here.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange()==ItemEvent.SELECTED)
		{
			if(e.getSource()==m_mnuItemJava)
			{
				// The stored STYLE value is the same literal initialize compares with m_sStyle, so
				// renaming one without the other breaks preselection.
				CL_Parameters.set("STYLE","Java");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemWindows)
			{
				CL_Parameters.set("STYLE","Windows");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemMotif)
			{
				CL_Parameters.set("STYLE","Motif");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemGTK)
			{
				CL_Parameters.set("STYLE","GTK");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemKunstoff)
			{
				CL_Parameters.set("STYLE","Kunstoff");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemMetal)
			{
				CL_Parameters.set("STYLE","Metal");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemMacOS)
			{
				CL_Parameters.set("STYLE","MacOS");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemFrench)
			{
				// LANG codes here must match the codes used in initialize and passed to
				// CL_Languages.selectByCode. Otherwise a saved choice will not come back checked.
				CL_Parameters.set("LANG","FRA");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemEnglish)
			{
				CL_Parameters.set("LANG","GBR");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemGerman)
			{
				CL_Parameters.set("LANG","DEU");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemItalien)
			{
				CL_Parameters.set("LANG","ITA");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemNeerlandais)
			{
				CL_Parameters.set("LANG","NEE");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemPortugais)
			{
				CL_Parameters.set("LANG","POR");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemEspagnol)
			{
				// The branch order differs from the menu order, but it does not matter, since each
				// branch tests a distinct source by identity.
				CL_Parameters.set("LANG","ESP");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemPolonais)
			{
				CL_Parameters.set("LANG","POL");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemArabe)
			{
				CL_Parameters.set("LANG","ARA");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemChinois)
			{
				CL_Parameters.set("LANG","CHI");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemJaponais)
			{
				CL_Parameters.set("LANG","JAP");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemGrec)
			{
				CL_Parameters.set("LANG","GRE");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemRusse)
			{
				CL_Parameters.set("LANG","RUS");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemSuedois)
			{
				CL_Parameters.set("LANG","SUE");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(e.getSource()==m_mnuItemCoreen)
			{
				// The last language branch. A selection from any unlisted source stores nothing
				// and shows no message.
				CL_Parameters.set("LANG","COR");
				CL_OptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(6,CL_Application.m_sLang)),"AccessMyTask",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}	
}
