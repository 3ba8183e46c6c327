/*
 * A mutable record of a player's name, score and level, with a text form used to save and load
 * high scores. getOutputString joins level, score and name with the | delimiter. parseString turns
 * such a line back into a tuple, or prints why and returns null. clone gives a field-by-field
 * copy.
 */
package xenon.gamekit;

import java.io.Serializable;
import java.util.StringTokenizer;

public class ScoreTuple implements Serializable, Cloneable {
       protected String player;
       protected int score;
       protected int level;

       /**
        * parseString reads only the first three tokens, so a name that contains this delimiter is
        * cut short at it.
        */
       public static final String DELIMITER = "|";

       public ScoreTuple (String player, int score, int level) {
           this.player = player;
           this.score = score;
           this.level = level;
       }

       public void setPlayer (String newPlayer) { player = newPlayer; }
       public String getPlayer () { return player; }
       public void setScore (int newScore) { score = newScore; }
       public int getScore () { return score; }
       public void setLevel (int newLevel) { level = newLevel; }
       public int getLevel () { return level; }

       public Object clone() {
           // A shallow copy is enough because the fields are an immutable String and two ints.
           try { return super.clone();
               }catch (CloneNotSupportedException err) {
                   throw new Error ("Can't clone: this should never happen!");
               }
       }

       public static ScoreTuple parseString (String str) {
           String strLevel = null;
           String strScore = null;
           String strName = null;
           // StringTokenizer merges neighbouring delimiters, so an empty field shifts the others.
           // "1||Bob" yields only two tokens and is rejected. Tokens after the third are ignored.
           // An empty name after the second delimiter, as getOutputString writes it, reads as "".
           StringTokenizer st = new StringTokenizer (str, DELIMITER);

           if (st.hasMoreTokens()) strLevel = st.nextToken().trim();
           if (st.hasMoreTokens()) strScore = st.nextToken().trim();
           if (st.hasMoreTokens()) strName  = st.nextToken().trim();
           else if (strScore != null && str.trim().endsWith (DELIMITER)) strName = "";
           
           // Example: "3|12000" has no third token and no trailing delimiter, so it is rejected
           // here.
           if (strLevel == null || strScore == null || strName == null) {
                System.err.println (new StringBuffer (
                                            "cannot parse string:`").append(str).append ("' expected three fields at least.").toString());
                return null;
           }

           // continue and convert the strings to numbers
           try {
               // Negative numbers parse. Text such as "3.5" throws NumberFormatException, and the
               // line is rejected after a message.
               int tmpLevel = Integer.parseInt (strLevel);
               int tmpScore = Integer.parseInt (strScore);
               return (new ScoreTuple (strName, tmpScore, tmpLevel));
           }catch (NumberFormatException nfe) {
               System.err.println (new StringBuffer (
                                            "cannot parse string:`").append(str).append("' to proper number: ").append (nfe.getMessage()).toString());
           }
           return null;
       }

       public String getOutputString() {
           // Example: level 3, score 12000 and player "Ace" give "3|12000|Ace". A null player is
           // written as "null" and reads back as that text.
           return new StringBuffer (String.valueOf (level)).append(DELIMITER
                 ).append(score).append(DELIMITER).append(player).toString();
       }

       public String toString() {
           return new StringBuffer ("{").append (level).append(", ").append(score).append(", ").append(player).append(" }").toString();
       }
}
