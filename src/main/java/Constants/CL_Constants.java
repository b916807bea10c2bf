/*
 * Shared constants for the application: version and name strings, fonts, date formatters, vendor
 * URL prefixes, an upgrade file path and key names built from one prefix. Classes implement the
 * interface so they can use these names without qualifying them, as the about dialog does. Most
 * values are compile-time constants that the compiler copies into each user. The fonts, formatters
 * and PATH_UPGRADE are instead built once, when the interface is first initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;


/**
 * Every field here is implicitly public, static and final, whether or not it says so.
 */
public interface CL_Constants {
	
    /**
     * A compile-time constant that is inlined into each class that reads it, so classes that use
     * it must be recompiled after a change.
     */
    public static final String VERSION = "2026.0.0";
	
    public static final String SOFTWARE = "AccessMyTask";
    
    /**
     * Feeds URL_ADVERTISING and every key name below, so changing it renames all of them together.
     */
    public static final String PREFIX1 = "AK";
    
    /**
     * If no font family with this name is installed, AWT falls back to its default logical font,
     * so these sizes and styles still apply.
     */
    public static final Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN, 11); 
    public static final Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12); 
    public static final Font FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS", Font.PLAIN, 13); 
    public static final Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN, 16);  
    public static final Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS", Font.PLAIN, 62);
    public static final Font FONT_ARIAL_BOLD_7 = new Font("Arial Unicode MS", Font.BOLD, 7);
    public static final Font FONT_ARIAL_BOLD_8 = new Font("Arial Unicode MS", Font.BOLD, 8);    
    public static final Font FONT_ARIAL_BOLD_10 = new Font("Arial Unicode MS", Font.BOLD, 10);   
    public static final Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11);
    public static final Font FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12); 
    public static final Font FONT_ARIAL_BOLD_13 = new Font("Arial Unicode MS", Font.BOLD, 13); 
    public static final Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16);  
    public static final Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18);
    public static final Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20); 
    public static final Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24);
    public static final Font FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS", Font.BOLD, 32);
    public static final Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12);
    
    /**
     * SimpleDateFormat objects are not synchronized, and these single shared instances must not be
     * used from several threads at once.
     */
    public static final DateFormat DATEFORMATHHmm = new SimpleDateFormat("HH:mm");
    public static final DateFormat DATEFORMATHHmmss = new SimpleDateFormat("HH:mm:ss");
    public static final DateFormat DATEFORMATyyyy = new SimpleDateFormat("yyyy");
    public static final DateFormat DATEFORMATMMyyyy = new SimpleDateFormat("MMyyyy");
    public static final DateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    /**
     * Day comes before month here: day 07 of month 03 formats as yyyy0703, unlike
     * DATEFORMATyyyyMMdd, which gives yyyy0307.
     */
    public static final DateFormat DATEFORMATyyyyddMM = new SimpleDateFormat("yyyyddMM");
    public static final DateFormat DATEFORMATMMddyyyy = new SimpleDateFormat("MM/dd/yyyy");
    public static final DateFormat DATEFORMATddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
    public static final DateFormat DATEFORMATMMddyyyyHHmm = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    public static final DateFormat DATEFORMATddMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    public static final DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    
    public static final DateFormat DATEFORMATyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
    public static final DateFormat DATEFORMATyyyyddMMHHmm = new SimpleDateFormat("yyyyddMMHHmm");
    public static final DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");    
    public static final DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");
    
    /**
     * Each URL ending in LANGUAGE= is completed by the caller, which appends a language code such
     * as CL_Application.m_sLang in the about dialog.
     */
    public static final String URL_DOWNLOADS = "https://www.vendor-site.example/downloads.aspx?LANGUAGE="; 
    public static final String URL_EUROPESOFTWARES = "https://www.vendor-site.example/default.aspx?LANGUAGE=";
    public static final String URL_SOFTWARE = "https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-accessmytask/accessmytask.aspx?LANGUAGE=";
    public static final String URL_SUPPORT = "https://e-commerce-support.vendor-site.example/default.aspx?LANGUAGE=";
    public static final String URL_ADVERTISING = "https://redirections.vendor-site.example/redirections.aspx?SOFTWARE="+PREFIX1+"&LANGUAGE=";
    public static final String URL_UPGRADE = "https://www.vendor-site.example/UPGRADE/accessmytask.txt";
    /**
     * Not a compile-time constant: CL_Path.getDefault() is called once, when the interface
     * initializes. It is joined with no separator, in the same way the about dialog builds its
     * icon path.
     */
    public static final String PATH_UPGRADE = CL_Path.getDefault()+"Upgrade/accessmytask.txt";
   
    /**
     * Each key name is PREFIX1 followed by a fixed suffix, so KEY is "AKKEY" and YEARKEY is
     * "AKYEARKEY".
     */
    public static final String KEY = PREFIX1+"KEY"; 
    public static final String YEARKEY = PREFIX1+"YEARKEY"; 
    public static final String OKKEY = PREFIX1+"OKKEY"; 
    public static final String NAMEKEY = PREFIX1+"NAMEKEY";
    public static final String LICENCEKEY = PREFIX1+"LICENCEKEY";
    public static final String HTTPKEY = PREFIX1+"HTTPKEY";
    public static final String DECLAREDKEY = PREFIX1+"DECLAREDKEY";
    public static final String PIRATEKEY = PREFIX1+"PIRATEKEY";
    
}
