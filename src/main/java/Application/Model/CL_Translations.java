/*
 * Looks up a label's text by numeric index in a per-language XML file. translateByID builds the
 * file name from the language code, parses the file and returns the TRA_TEXTE of the first RECORD
 * whose TRA_INDEX matches. It returns null when no record matches or reading fails, and a failure
 * is also shown in a dialog.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * FICHIER: CL_Translations.java
 * COMMENTAIRE: Classe (access XML) du modele translations
 */

public class CL_Translations
implements CL_Constants
{
  /**
   * NOM: CL_Translations -> translateByID( int, String )
   * PARAM. IN: _iIndex, _sLang
   * DESCRIPTION: Traduire un label en fonction de l'id et la langue
   */
  
  public static String translateByID( int _iIndex, String _sLang )
  {
    // The file is chosen by _sLang: for example, "FR" reads XML/TRANSLATIONS_FR.XML under the
    // default path.
    String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
    boolean ok = false;
    FileInputStream fis = null;
    
    // Traduction
    try
    { 
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Encodage
      src.setEncoding(CL_Languages.selectByCode(CL_Application.m_sLang).getEncoding());
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      // Recherche
      NodeList translationChildren = doc.getDocumentElement().getChildNodes();

      for( int k=0; k<translationChildren.getLength(); k++ ) {
        if( translationChildren.item(k).getNodeName().equals("RECORD") ) {
          Node recordNode = translationChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          // Reset for each record so that an index match never lets a later record's text be
          // returned.
          ok = false;

          for( int l=0; l<recordChildren.getLength(); l++ ) {
            // The index is compared as text, so 12 matches "12" but not "012" or " 12".
            if( recordChildren.item(l).getNodeName().equals("TRA_INDEX") && 
                recordChildren.item(l).getTextContent().equals(_iIndex + "") ) {
              ok = true;
            }
            if( ok && recordChildren.item(l).getNodeName().equals("TRA_TEXTE") ) {
              
              // There is no finally block, so the stream is closed here before the early return.
              // It is closed again below for the not-found and error paths.
              if( fis != null )
              {
                try
                {
                  fis.close();
                }
                catch( Exception e )
                {
                  
                }
                
                fis = null;
              }
              
              return recordChildren.item(l).getTextContent();
            }
          }
        }
      }
    }
    catch( Exception e ) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    
    if( fis != null )
    {
      try
      {
        fis.close();
      }
      catch( Exception e )
      {
        
      }
      
      fis = null;
    }
    
    // Reached when no RECORD matched or parsing failed; callers receive null rather than a default
    // label.
    return null;
  }
}
