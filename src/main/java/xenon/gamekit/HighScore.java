/*
 * Keeps a fixed-size high score table of ScoreTuple entries, highest first, which starts filled
 * with one placeholder name and minimum score. New scores go through addScoreTuple, which stores a
 * copy at the first slot they strictly beat and pushes the lowest entry off the end. isHighScore
 * runs the same test without changing anything. save writes the table as commented text that load
 * reads back, replacing the whole table only when the count matches. Every method that reads or
 * replaces the array is synchronized on the instance.
 */
package xenon.gamekit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class HighScore implements Serializable {

      public static final int DEFAULT_MINIMUM_POINTS = 10000;
      public static final int DEFAULT_SIZE = 10;

      /**
       * Slot 0 holds the highest score. addScoreTuple keeps the order descending, while load
       * installs tuples in the order the file lists them.
       */
      private ScoreTuple[] scores;

      public HighScore () { this (DEFAULT_SIZE); }
      public HighScore (int size) { this (size, DEFAULT_MINIMUM_POINTS); }
      public HighScore (int size, int minpts) { this ("XeNoNSoFT!", size, minpts); }
      public HighScore (String player, int size) { this (player, size, DEFAULT_MINIMUM_POINTS); }

      /**
      * Create a new HighScore object, and initalize the score table
      * to specified dummy values. 
      * @param player the dummy player's name to show on default
      * @param size the number of potential highscores to hold in memory.
      * @param minPts the dummy minimum score to show on default
      */
      public HighScore (String player, int size, int minPts) {
          // Every slot gets its own tuple with the same placeholder name and score. With the
          // defaults a score must exceed 10000 to enter: 10000 is rejected, and 10001 lands in
          // slot 0.
          scores = new ScoreTuple[size];
          for (int k = 0; k < size; k++) {
               scores[k] = new ScoreTuple (player, minPts, 0);
          }
      }

      public synchronized int getItemCount () {
          return scores.length;
      }

      public synchronized ScoreTuple getItemAt (int index) {
          // Returns a copy so a caller cannot change a stored entry. An index outside
          // 0..getItemCount()-1 throws ArrayIndexOutOfBoundsException.
          return (ScoreTuple) scores[index].clone();
      }

      public boolean isHighScore (int score) {
          // Only the score matters to the test, so the probe tuple carries no name and level 0.
          return isHighScoreTuple (new ScoreTuple (null, score, 0));
      }

      public synchronized boolean isHighScoreTuple (ScoreTuple tuple) {
          int N = scores.length;
          int index = -1;

          // loop through
          for (int k = 0; k < N; k++) {
               // The comparison is strict, so a score equal to the lowest entry is not a high
               // score.
               if (tuple.getScore() > scores[k].getScore())
                    index = k;
          }

          return (index >= 0) ? true : false;
      }

      public synchronized boolean addScoreTuple (ScoreTuple tuple) {
          int N = scores.length;
          int index = -1;

          // find out where to add this tuple.
          for (int k = N-1; k >= 0; k--) {
               // Scanning from the bottom up leaves index at the topmost slot the new score
               // strictly beats. Example: with the table 500, 300, 100 and score 350, index
               // becomes 2, then 1, and stays there because 350 is not above 500.
               if (tuple.getScore() > scores[k].getScore()) 
                   index = k;
          }

          // if index < 0, this tuple do not gets into list
          if (index < 0) return false;

          // shift at this point, from index the bottom.
          for (int k = N-2; k >= index; k--) scores[k+1] = scores[k];
          // The loop above moved entries index..N-2 down one slot, overwriting the last one. In
          // the example the table becomes 500, 300, 300 and then 500, 350, 300. A copy is stored
          // so later changes to the caller's tuple do not reach the table.
          scores[index] = (ScoreTuple) tuple.clone();

          return true;
      }

      public synchronized boolean load (InputStream is) { 
          boolean retval = false;
          // Collects each line that parses as a tuple. Lines that parseString rejects are reported
          // there and are not counted.
          Vector dlist = new Vector();

          try {
              BufferedReader breader = new BufferedReader (new InputStreamReader (is));
              boolean firstLine = true;
              int elemSize = -1;
              String line;

              // first line shall contain the number of tuples to follow; the table
              // is only replaced when exactly that many tuples are read.
              while ((line = breader.readLine()) != null) {
                     line = line.trim();
                     // Blank lines and lines starting with # are skipped, which covers the header,
                     // spacer and trailer that save writes.
                     if (line.length() < 1 || line.startsWith("#"))
                         continue;

                     if (firstLine) {
                         firstLine = false;
                         try {
                              // A first line that is not a number leaves elemSize at -1, so the
                              // method returns false without a message and without changing the
                              // table.
                              elemSize = Integer.parseInt (line);
                              if (elemSize < 1) {
                                  System.err.println ("cannot read a zero or negative number of high score elements.");
                                  return false;
                              }
                         }catch (NumberFormatException err) { elemSize = -1; }
                     }else { 
                         ScoreTuple tuple = ScoreTuple.parseString (line);
                         if (tuple != null) dlist.addElement (tuple);
                     }
              }

              int N = dlist.size();
              // A file that holds more or fewer tuples than it announces leaves the table as it
              // was. Only a shortfall prints a message.
              if (elemSize > 0 && N == elemSize) {
                  ScoreTuple[] newScores = new ScoreTuple [elemSize];
                  for (int q = 0; q < elemSize; q++)
                       newScores[q] = (ScoreTuple) dlist.elementAt(q);
                  // The table takes the loaded size, which can differ from the size given to the
                  // constructor.
                  scores = newScores;
                  retval = true;
              }else if (elemSize > 0 && N < elemSize) {
                  System.err.println (new StringBuffer (
                                               "expected ").append(elemSize
                                                ).append (" high score elements, but only "
                                                ).append ("read ").append(N).append (" elements from the stream.").toString());
                  retval = false;
              }
          }catch (IOException ioe) {
              System.err.println (new StringBuffer ("I/O Exception: ").append(ioe.getMessage()).toString());
              retval = false;
          }
          // The stream is read to its end but not closed here, so closing it is up to the caller.
          return retval;
      }

      public synchronized void  save (OutputStream os, String header) {
          PrintWriter pwriter = null;
          BufferedWriter bwriter = null;

          // Uses the platform default charset, as load does, so files written here read back the
          // same way.
          bwriter = new BufferedWriter (new OutputStreamWriter (os));
          pwriter = new PrintWriter (bwriter);
          if (header != null)
              pwriter.println (new StringBuffer ("# ").append(header).toString());
          pwriter.println (new StringBuffer ("# Date: ").append (new Date()).toString());
          pwriter.println (new StringBuffer ("# Writen byte: ").append (this.getClass().getName()).toString());
          // Prints "# " and then an empty line, and load skips both.
          pwriter.println ("# \n");
          // The count is the first line load does not skip, and exactly that many tuples follow,
          // so a saved table loads back whole.
          pwriter.println (scores.length);
          for (int q = 0; q < scores.length; q++) 
               pwriter.println (scores[q].getOutputString());
          pwriter.println ("# finito");
          // Flushes but does not close the stream, so the caller keeps ownership of it.
          pwriter.flush();
      }
}
