/*
 * Reads the configuration XML file and returns one CL_BeanPirate per RECORD element, setting the
 * user from the record's CFG_USER text after passing it through CL_Crypto.decr2. The whole file is
 * parsed into a DOM. Errors are reported in a dialog rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * FICHIER: CL_Pirates.java
 * COMMENTAIRE: Classe (access XML) du modele pirate
 */

public class CL_Pirates
implements CL_Constants
{
  /**
   * NOM: CL_Pirates
   * DESCRIPTION: Constantes
   */
  
  // Global
  private static String XMLFILE = CL_Path.getDefault() + "XML/CONFIGURATIONS.XML";
  
  /**
   * NOM: CL_Pirates -> selectAll()
   * DESCRIPTION: Retourner tous les usernames du fichier XML
   */

  public static ArrayList<CL_BeanPirate> selectAll()
  {
    // Filled record by record. On an exception the final return hands back the list gathered so
    // far, so callers can get a partial or empty list but never null.
    ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
    FileInputStream fis = null;
    
    try
    {
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

      for( int k=0; k<messagesChildren.getLength(); k++ )
      {
        if( messagesChildren.item(k).getNodeName().equals("RECORD") )
        {
          Node recordNode = messagesChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // A bean is added for every RECORD even when it has no CFG_USER child, in which case its
          // user is not set here.
          CL_BeanPirate bm = new CL_BeanPirate();

          for( int l=0; l<recordChildren.getLength(); l++ )
          {
            if( recordChildren.item(l).getNodeName().equals("CFG_USER") )
            {
              // Each CFG_USER text goes through CL_Crypto.decr2 with the fixed argument 24. If a
              // record holds several CFG_USER elements, the last one wins.
              bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 24));
            }
          }
          
          al.add(bm);
        }
      }
      
      return al;
    }
    catch( Exception e )
    {
      CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      // The stream is closed on both the success and the failure paths, and any error while
      // closing it is ignored.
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
    }

    return al;
  }

}
