package Application.View;

import Util.CL_AWT;

import javax.swing.JPanel;

public class CL_StatusBar extends JPanel {

    private static final long serialVersionUID = -855652165993472150L;

    /**
     * Shows only a fixed label; nothing here updates it after construction.
     */
    public CL_StatusBar() {
        add(CL_AWT.createLabel("© Acme Tools"));
    }    
}
