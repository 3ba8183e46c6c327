/*
 * A modal dialog that asks the player for a name, with a prefilled text field and an Ok button.
 * Pressing Ok, or Enter in the field, marks the dialog finished, hides it and releases it. The
 * caller then reads the name with getEntryName. setVisible centres the dialog on the screen each
 * time it is shown.
 */
package xenon.gamekit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ScoreEntry extends Dialog implements ActionListener {

       protected TextField tf_entryname;
       /**
        * Becomes true only when Ok or Enter ends the dialog.
        */
       protected boolean finished;
       protected Button bt_ok;

       public ScoreEntry (int points) { this (null, points); }
       /**
        * With no owner given, a fresh Frame that is never shown becomes the dialog's owner.
        */
       public ScoreEntry (String name, int points) { this (new Frame(), name, points); }

       public ScoreEntry (Frame frame, String name, int points) {
           super (frame, "High Score Entry Dialog", true);
           setLayout (new BorderLayout());

           // A null name is replaced by a fixed default.
           if (name == null) name = "Starship Trooper";

           setBackground (Color.blue);
           setForeground (Color.white);

           // First row, if you made it
           Label label = new Label ("Enter Your Name?");
           label.setFont (new Font ( "Dialog", Font.PLAIN, 18));
           add (label, BorderLayout.NORTH);

           // The anonymous subclass widens the field to at least 375 pixels, and that width then
           // decides the width pack gives the dialog.
           tf_entryname = new TextField (name) {
                public Dimension getPreferredSize() {
                    Dimension prefSize = new Dimension (super.getPreferredSize());
                    if (prefSize.width < 375) 
                        prefSize.width = 375;
                    return prefSize;
                }
           };
           tf_entryname.setFont (new Font ("Dialog", Font.BOLD, 18));
           tf_entryname.setForeground (Color.black);
           tf_entryname.setBackground (Color.yellow);
           add (tf_entryname, BorderLayout.CENTER);

           // last row, the ok button
           Panel panel = new Panel();
           panel.setLayout (new FlowLayout(FlowLayout.RIGHT));
           bt_ok = new Button ("Ok");
           bt_ok.setFont (new Font ("Dialog", Font.BOLD, 14));
           panel.add (bt_ok);
           add (panel, BorderLayout.SOUTH);
           // pack runs before the dialog is shown, so setVisible can centre it using its packed
           // size.
           pack();
           bt_ok.addActionListener (this);
           // Enter in the text field also fires an action event, so it ends the dialog just as Ok
           // does.
           tf_entryname.addActionListener (this);
       }

       public void setEntryName (String name) {
           tf_entryname.setText (name);
       }

       public String getEntryName () {
           return tf_entryname.getText();
       }

       public void showEntry() {
           // The dialog is modal, so this call blocks until Ok or Enter hides it.
           setVisible(true);
       }

       public void setVisible (boolean visible) {
           if (visible) {
               Dimension _me_ = new Dimension (getSize ());
               Dimension _screen_ = Toolkit.getDefaultToolkit().getScreenSize();

               // Centres on the screen. Example: a 400 by 120 dialog on a 1024 by 768 screen goes
               // to (312, 324).
               int x = (_screen_.width - _me_.width) / 2;
               int y = (_screen_.height - _me_.height) / 2;
               setBounds (x, y, _me_.width, _me_.height);
           }
           super.setVisible(visible);
       }

       public void actionPerformed (ActionEvent e) {
           Object src = e.getSource();
           // Hiding lets the blocked showEntry call return, and dispose then releases the native
           // window resources.
           if (src == tf_entryname || src == bt_ok) 
               { finished = true; setVisible(false); dispose(); }
       }

       public boolean isFinished () { return finished; }
}
