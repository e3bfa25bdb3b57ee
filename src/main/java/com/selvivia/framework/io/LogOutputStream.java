/*
 * Writes log bytes to a file, optionally through a fixed-size in-memory buffer, and renames the
 * file into numbered backups once a byte count is reached. Each write adds to a running count that
 * starts at the existing file length; when a write brings it to the rollover size, the buffer is
 * flushed, the backups are shifted and a fresh file is opened. When a flush interval is given, one
 * daemon thread shared by every instance runs the timers that call handleAlarm, which flushes if
 * no flush has happened in that interval. Write methods are synchronized; I/O errors are ignored
 * rather than thrown.
 */
package com.selvivia.framework.io;

import com.selvivia.framework.util.alarm.Alarm;
import com.selvivia.framework.util.alarm.AlarmMgr;
import com.selvivia.framework.util.alarm.IAlarmHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Date;

public class LogOutputStream extends OutputStream implements IAlarmHandler {
  private FileOutputStream out;
  private byte buf[];

  private long rollOverSize;
  /**
   * Bytes counted toward rollover, including whatever the file held when it was opened; reset to
   * zero by rolloverFile.
   */
  private long written;
  private File outFile;
  /**
   * Number of bytes in buf not yet passed to out.
   */
  private int bufCount;

  /**
   * One AlarmMgr, created in the static block below, schedules the flush timers of every instance.
   */
  private static AlarmMgr am;
  private int flushTime;
  private Date lastFlush;

  private static final String lineSeparator =
    System.getProperty("line.separator", "\n");

  static {
    am = new AlarmMgr();
    Thread t = new Thread(am, "Logging Alarm Manager");
    t.setDaemon(true); // a program that logs still ends when its main returns
    t.start();
  }

  public LogOutputStream(File logFile, long rollOverSize, int bufSize,
      int flushTime)
      throws IOException, FileNotFoundException {

    outFile = logFile;
    this.rollOverSize = rollOverSize;

    this.flushTime = flushTime;

    // A negative size becomes zero, which makes every write go straight to the file unbuffered.
    if ( bufSize < 0 )
      bufSize = 0;
    buf = new byte[bufSize];

    lastFlush = new Date();

    // create the parent directory of the file if it doesn't exist

    File parentdir = FileUtil.getParent(logFile, false);
    if ( parentdir != null && !parentdir.exists() )
      parentdir.mkdirs();

    if ( logFile.exists() ) {

       if ( !logFile.canWrite() )
          throw new FileNotFoundException( "Cannot write to log file " +
            "'" + logFile + "'" +
            ".Make sure that the file has the correct permissions");

       else if ( logFile.isDirectory() )
          throw new FileNotFoundException( "Cannot write to log file " +
            "'" + logFile + "'" +
            " becauseit is a directory, not a file");
       }

    // roll over an existing file that is already too large
    if ( rollOverSize != 0  && logFile.length() >= rollOverSize ) {
       // Rolling over first means an oversized file from an earlier run becomes backup .1 before
       // anything new is appended.
       rolloverFile();
    }

    // open for appending at the end of the existing file
    RandomAccessFile fstream = null;
    try {
      fstream = new RandomAccessFile(logFile, "rw");
    } catch ( IOException e ) {
      throw new FileNotFoundException( "Cannot write to log file '" +
                                        logFile + "'.\n" +
                                        "Make sure that the file has the correct permissions" );
    }

    // Moving to the end makes writes append after existing content. The FileOutputStream shares
    // this descriptor and its position. The bytes already there count toward the rollover.
    fstream.seek(fstream.length());
    written = fstream.length();
    out    = new FileOutputStream(fstream.getFD());

    // flushTime is in seconds; zero or less means no timed flushing.
    if ( flushTime > 0 ) {
       Alarm startFlushAlarm = new Alarm(this);
       startFlushAlarm.setTimeFromNow(flushTime * 1000L);
       am.schedule(startFlushAlarm);
    }
 }

// Constructor
  public LogOutputStream(File logFile, long rollOverSize, int bufSize)
         throws IOException, FileNotFoundException {
    this(logFile,rollOverSize,bufSize,0);
  }

  public LogOutputStream(File logFile) throws IOException, FileNotFoundException {
    this(logFile,100000L,512,0);
  }

 public synchronized void write(String message) {
    if (message == null)
      return ;

    int messageLength = message.length();
    // The minimum capacity of 16 keeps very short messages from starting with a tiny buffer.
    StringBuffer s = new StringBuffer( (messageLength > 16 ? messageLength : 16) );

    for (int i = 0; i < messageLength; i++) {
      char ch = message.charAt(i);

      // Carriage returns are dropped and each '\n' becomes the platform separator, so "a\r\nb" is
      // written as "a", the separator and "b".
      if (ch == '\r')
        continue;

      else if (ch == '\n')
        s.append( lineSeparator );

      else
        s.append(ch);
    } // for

    // getBytes uses the platform default charset.
    write( s.toString().getBytes());
  }

  public synchronized void write(int b) {
    if ( out == null )
          return;

    written++;

    // Unlike the array write, this path never checks the rollover size.
    if ( buf.length != 0 ) {
      if (bufCount == buf.length)
        flush();

      buf[bufCount++] = (byte) b;
    } else {
       try {
         out.write(b);
       } catch ( IOException ioe ) {}
    }
  }

  public void write(byte b[]) {
    write(b,0,b.length);
  }

  public synchronized void write(byte b[], int offset, int len) {
    int maxToWrite;
    int currentLength;

    if ( out == null )
          return;

    // Negative when len exceeds the buffer size, which forces the else branch. With a 512-byte
    // buffer, bufCount 500 and len 20, maxToWrite is 492, so the 500 buffered bytes are flushed
    // and the 20 bytes go straight to the file.
    maxToWrite    = buf.length - len;
    currentLength = len;

    written += currentLength;

    if (bufCount <= maxToWrite) {
      System.arraycopy(b, offset, buf, bufCount, currentLength);
      bufCount += currentLength;
    } else {
      // The flush must come first so the buffered bytes reach the file ahead of the new ones.
      flush();
      try {
         out.write(b,offset,currentLength);
      } catch ( IOException ioe ) {}
    }

    if ( rollOverSize != 0 && written >= rollOverSize ) {
       flush();
       rolloverFile();
    }
  }

  public synchronized void flush() {
    if ( out == null )
      return;

    // lastFlush only matters to the timer, so it is tracked only when one is set up.
    if ( flushTime != 0 ) 
       lastFlush = new Date();

    try {
       out.write(buf, 0, bufCount);
       out.flush();
    } catch ( IOException ioe ) {}
    // The buffer is emptied whether or not the write succeeded.
    bufCount = 0;
  }

  public void close() {
    if ( out == null )
      return;

    flush();
    try {
       out.close();
    } catch ( IOException ioe ) {}
    // A null out makes later writes, flushes and alarms return without doing anything.
    out = null;
  }

  public void handleAlarm(Alarm a) {
    // A closed stream stops its alarm.
    if ( flushTime == 0 || out == null ) 
        return;

    // flush only if no flush happened within the last interval
    if ( a.getTime() >= lastFlush.getTime() + flushTime*1000L )  
       flush();
      
    // The alarm is rescheduled until close. A flush from a recent write skips the timed one.
    a.setTimeFromNow(flushTime*1000L);
    am.schedule(a);
  }

  private void rolloverFile() {
      //--------------------------------------------------
      // must close the file descriptor before we can rename
      if ( out != null ) {
          try {
              out.flush();
              out.close();
          } catch ( IOException ioe ) {}
        }
      //--------------------------------------------------

      File file;

      // At most nine backups are kept, so the oldest is deleted to make room.
      file = new File(outFile.getAbsolutePath()+ "." + 9);
      if ( file.exists())
         file.delete();

      // Renaming from highest to lowest means .8 becomes .9 before .7 becomes .8, so no backup is
      // overwritten.
      for ( int i = 8; i > 0; i-- ) {
        file = new File (outFile.getAbsolutePath() + "." + i);
        if ( file.exists()) {
           File newfile = new File(outFile.getAbsolutePath()+ "." + (i+1));
           file.renameTo(newfile);
        }
      }

      file = new File(outFile.getAbsolutePath()+ ".1");
      outFile.renameTo(file);

      try {
         // Creating the stream without append truncates any file left at this path; if it fails,
         // out keeps the closed stream.
         out =  new FileOutputStream(outFile);
      } catch ( IOException ioe ) {}

      written = 0;
  }

}
