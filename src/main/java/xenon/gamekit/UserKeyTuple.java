/*
 * Holds one key binding: a description, the key code in use and its default code. The fields are
 * public and also have accessors. clone gives an independent copy of all three values, which the
 * key dialog uses for its Cancel snapshot.
 */
package xenon.gamekit;

import java.io.Serializable;

public class UserKeyTuple implements Serializable,Cloneable {
       public String keyDescrip;
       public int keyCode;
       public int defKeyCode;

       public UserKeyTuple (String keyDescrip, int defKeyCode) {
           // The current code starts out equal to the default.
           this (keyDescrip, defKeyCode, defKeyCode);
       }

       public UserKeyTuple (String keyDescrip, int keyCode, int defKeyCode) {
           this.keyDescrip = keyDescrip;
           this.keyCode    = keyCode;
           this.defKeyCode = defKeyCode;
       }

       public void   setKeyDescription (String descrip) { keyDescrip = descrip; }
       public String getKeyDescription () { return keyDescrip; }
       public void   setKeyCode (int keycode) { keyCode = keycode; }
       public int    getKeyCode () { return keyCode; }
       public void   setDefaultKeyCode (int keycode) { defKeyCode = keycode; }
       public int    getDefaultKeyCode () { return defKeyCode; }

       public Object clone() {
           try { return super.clone();
               }catch (CloneNotSupportedException care) {
                   throw new Error ("Can't Clone: this should never happen!");
               }
       }

       public String toString() {
           return new StringBuffer ("{").append(keyDescrip).append(", ").append(keyCode).append(", ").append (defKeyCode).append(" }").toString();
       }
}
