package com.selvivia.framework.logger;

import com.selvivia.framework.applicationloader.RootDir;
import com.selvivia.framework.io.LogOutputStream;
import com.selvivia.framework.setting.SettingMgr;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.TimeZone;

/**
 * Central facility for outputting messages according to different log levels.<p>
 * This class implements a general logger which logs different levels of messages to a dedicated logfile.
 * Logfiles grow continuously (if not explicitly specified otherwise). They are stored in the
 * <code>logs</code> subdirectory of the root directory. Multiple instances of this class may exist, each of which is accessed 
 * by a unique log name. The associated log file is named log name + "<code>.log</code>".
 * To determine which messages are actually logged to the file, logger instances can be parameterized with
 * a <tt>logging level</tt>.<p>
 * <p>The following configuration parameters are taken into account:
 * <ul>
 * <li>Logger.LogLevel: Overall log level for all loggers. Defaults to ERROR. Individual loggers can be 
 * specialized by using the keyword "Logger.LogLevel.&lt;logname&gt;". This setting determines that
 * only messages of the associated or a higher (= more important, lower numeric value) log level are logged.
 * <li>Logger.LogToConsole: States whether messages should not only be written to the logfile but also
 * to the console. Possible values: TRUE, FALSE (default). This parameter is also supported per logger
 * using "Logger.LogToConsole.&lt;logname&gt;"
 * <li>Logger.LogRollOverSize: Determines whether logfiles should be cyclicly rolled over. If 0, no roll over
 * is performed. Otherwise, it forms the upper limit for the file size in bytes.  
 * This parameter is also supported per logger using "Logger.LogRollOverSize.&lt;logname&gt;".
 * <li>Logger.LogBufferSize: Defines the buffer size in bytes used for each logger. Defaults to 1024.  
 * This parameter is also supported per logger using "Logger.LogBufferSize.&lt;logname&gt;".
 * <li>Logger.LogFlushTime: Defines the time period in milliseconds after which the content of a 
 * logger buffer is automatically written to the logfile, regardless of whether the buffer is full or not.
 * Since flushing happens asynchronously from log writings, a logging content cannot be completely predicted. 
 * If this parameter is 0, no regular (unbuffered) automatic logging is applied; instead 
 * automatic (buffered) flushing is enabled. Defaults to 0.
 * This parameter is also supported per logger using "Logger.LogFlushTime.&lt;logname&gt;".
 * </ul>
 */
public class Logger {
  
  /**
   * The subdirectory where the central log files are stored.
   */
  public static final String LOG_SUBDIR = "logs";

  /**
   * The name of the main log file.
   */
  public static final String MAIN_LOG_FILE = "main";
  

  /**
   * Level values are ordered so that a higher number logs more. Each value is also the index of
   * its name in logLevelName.
   */
  private static final int ALL = 4;
  /**
   * Logging level DEBUG
   */
  public static final int DEBUG = 3;
  /**
   * Logging level INFO
   */
  public static final int INFO = 2;
  /**
   * Logging level ERROR: the default for a logger.
   */
  public static final int ERROR = 1;
  private static final int NONE = 0;
  private static final int INVALID = -1;
  
  /** Mask to apply to logLevels to remove additional flags.
   *	E.g. log(DEBUG | LOGNR,...)
   */
  private static final int LEVEL_MASK = 0x0f;
  
  /**
   * Use in combination with a logLevel:
   * Add a 'Log# <logNumber>' text to identify the log message (for diagnostic purposes).
   */
  public static final int LOGNR = 0x8000;

  /**
   * Property name for logging level.
   */
  public static final String PROP_LOG_LEVEL = "Logger.LogLevel";

  /**
   * Property name for logging to console.
   */
  public static final String PROP_LOG_TO_CONSOLE = "Logger.LogToConsole";

  /**
   * Property name for log roll over size.
   */
  public static final String PROP_LOG_ROLL_OVER_SIZE = "Logger.LogRollOverSize";

  /**
   * Property name for buffer size.
   */
  public static final String PROP_LOG_BUFFER_SIZE = "Logger.LogBufferSize";

  /**
   * Property name for log flush time.
   */
  public static final String PROP_LOG_FLUSH_TIME = "Logger.LogFlushTime";
  
  
  /**
   * Indexed by level value, for example "Debug" at 3. determineLogLevel and writeMsg both rely on
   * this order.
   */
  private static final String[] logLevelName = {"None", "Error", "Info", "Debug", "All" };
  
  /**
   * Indexed directly by Calendar.MONTH, which counts from 0.
   */
  private static final String[] monthNames =
           {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dez"};

  /**
   * Stays "localhost" if the local address cannot be resolved.
   */
  private static String hostName = "localhost";
  
  private static String rootLogDir = null;

  /**
   * Maps log name to Logger, one instance per name. reset() closes every stream and empties it.
   */
  private static Hashtable loggers = new Hashtable();
  private static Logger mainLogger = null;

  private static Date date = new Date();
  private static GregorianCalendar cal = new GregorianCalendar();
  
  static {
  	  // InetAddress.toString() gives the "name/address" form. That value is used first, and the
  	  // plain host name replaces it only when one is returned.
  	  cal.setTimeZone(TimeZone.getDefault());
  	  try {
	  	  InetAddress iNetAddress = InetAddress.getLocalHost();
			String ha = iNetAddress.toString();	  
			if (ha != null && ha.length() != 0) { // Jetzt kann man wenigstens die IP in der Logdatei sehen
	  	  	hostName = ha;
	  	  	try { // Versuche den Hostname zu bekommen
	  	  	  String hn = iNetAddress.getHostName();
			  if (hn != null && hn.length() != 0) {
				hostName = hn;
			  }
	  	  	} catch (SecurityException se) {
				// ignore
	  	  	}
			}
  	  } catch (UnknownHostException uhe) {
  	  	// ignore
  	  }
  }

    /**
     * Cleared by reset() so the log directory is recomputed from RootDir on the next getLogger
     * call.
     */
    private static boolean initDone = false;
  
    private String name = null;
    /**
     * Stays ERROR unless a valid setting overrides it in the constructor.
     */
    private int logLevel = ERROR;
    private boolean writeToConsole = false;
    /**
     * The console streams are captured at construction. Replacing System.out afterwards does not
     * affect this logger unless the setters are used.
     */
    private PrintStream stdOutStream = System.out;
    private PrintStream stdErrStream = System.err;
    private LogOutputStream out = null;
  
  /**
   * Returns the logger instance for association with the main log file.
   * This is an application-wide logger with log name "main";
   * @return the logger for the main log file, or null if it could not be created.
   */
	public static Logger getLogger() {
		// A failed creation leaves mainLogger null, so the next call tries again.
		if (mainLogger == null) {
			mainLogger = getLogger(MAIN_LOG_FILE);
		}
		return mainLogger; 
	}
  
  /**
   * Returns the initialized logger associated with the specified log file, creating it if necessary.
   * @param logName	name of the requested log.
   * @return a valid and initialized logger, or null if the logger could not be created 
   * (e.g. because of IO errors).
   */
  public static Logger getLogger(String logName) {
    // Must run before any construction, because the constructor places the file under rootLogDir.
    init();
    // A null name gives the main logger rather than a logger keyed by null.
    if (logName == null) return getLogger();
    Logger logger = (Logger) loggers.get(logName);
    if (logger == null) {
      try {
        logger = new Logger(logName);
      } catch (IOException e) {
        // Only IOException becomes a null return. A non-numeric size or time setting throws
        // NumberFormatException out of this method, and nothing is cached.
        return null;
      }
      loggers.put(logName, logger);
    }
    return logger;
  }

  /**
   * Frees all log file streams.
   */
  public static void reset() {
    // Each stream is closed before the map is cleared. A logger reference kept by a caller is left
    // with a null stream.
    Enumeration en = loggers.elements();
    while (en.hasMoreElements()) {
      Logger logger = (Logger) en.nextElement();
      logger.close();
    }
    loggers.clear();
    mainLogger = null;
    initDone = false;
  }

  /**
   * Converts the string representation of a <tt>log level</tt> into an integer
   * suitable for parameterizing a logger. This is typically needed
   * if a nominal logging level is retrieved from some external location (such as a settings file).
   * @param logLevel	the log level as string, possible values: "None", "Error", "Info", "Debug", "All".
   * @return for a recognized string, this value is one of NONE, ERROR, INFO, DEBUG, ALL; for an 
   * unrecognized value it's INVALID.
   */
  public static int determineLogLevel(String logLevel) {
    // The match ignores case, so "ERROR" gives 1 and "debug" gives 3. A null or unknown name gives
    // INVALID.
    for (int i = 0; i < logLevelName.length; i++) if (logLevelName[i].equalsIgnoreCase(logLevel)) return i;
	return INVALID;
  }

  // --------------------------------------- private void init()

  private static void init() {
		if (!initDone) {
			// The trailing separator lets the constructor append the file name directly.
			rootLogDir = RootDir.getRootDir() + File.separator + Logger.LOG_SUBDIR + File.separator;
			initDone = true;
		}
  }
  
  // --------------------------------------- private Logger(logName)

  private Logger(String name) throws IOException {
    this.name = name;

    String prop = null;
    
    // First determine the logging level
    prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_LEVEL + "." + name);
    // A per-logger key such as "Logger.LogLevel.main" wins over the global key, and the global key
    // defaults to "Error".
    if (prop == null) prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_LEVEL, logLevelName[ERROR]);
    if (prop != null) {
      int newLogLevel = INVALID;
      newLogLevel = determineLogLevel(prop);
      if (newLogLevel == INVALID) {
        try {
          newLogLevel = Integer.parseInt(prop);
          // A numeric value is also accepted: "2" selects INFO. Values outside 0..4 are ignored
          // and the level stays ERROR.
          if ((newLogLevel < NONE) || (newLogLevel > ALL)) newLogLevel = INVALID;
        } catch (NumberFormatException e) {
          // ignore
        }
      }
      // A level of 0 (None) rejects every message, because log() also refuses any level at or
      // below NONE.
      if (newLogLevel != INVALID) logLevel = newLogLevel;
    }

    // now, check whether to write to console
    prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_TO_CONSOLE + "." + name);
    if (prop == null) prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_TO_CONSOLE, null);
    // Any value other than "true" (ignoring case) turns console output off.
    if (prop != null) writeToConsole = prop.equalsIgnoreCase("true");
    
    // now, determine the size limit for the log file
    prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_ROLL_OVER_SIZE + "." + name);
    if (prop == null) prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_ROLL_OVER_SIZE, "0");
    // These three settings are parsed without a fallback. A bad value aborts construction.
    long rollOverSize = Long.parseLong(prop);

    // and now the buffer size
    prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_BUFFER_SIZE + "." + name);
    if (prop == null) prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_BUFFER_SIZE, "1024");
    int bufferSize = Integer.parseInt(prop);

    // now, the time when the buffer is flushed
    prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_FLUSH_TIME + "." + name);
    if (prop == null) prop = SettingMgr.getInstance().getStringSetting(PROP_LOG_FLUSH_TIME, "0");
    int flushTime = Integer.parseInt(prop);


    // finally, allocate the file
    File file = new File(rootLogDir, name + ".log");
    // The file is named after the logger, for example "main.log" for the main logger.
    out = new LogOutputStream(file, rollOverSize, bufferSize, flushTime);
  }

  /**
   * Closes the log file stream of this logger.
   */
  private void close() {
    // The stream is nulled, so any later write through this instance fails.
    out.close();
    out = null;
  }


  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object)
   */
  public String debug(String msg) {return log(DEBUG, msg);}
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object[])
   */
  public String debug(String msg, Object[] args) {return log(DEBUG, msg, args);}
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object)
   */
  public String debug(String msg, Object arg1) {return log(DEBUG, msg, arg1);}
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object, Object)
   */
  public String debug(String msg, Object arg1, Object arg2) {return log(DEBUG, msg, arg1, arg2);}
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object, Object, Object)
   */
  public String debug(String msg, Object arg1, Object arg2, Object arg3) {return log(DEBUG, msg, arg1, arg2, arg3);}
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object, Object, Object, Object)
   */
  public String debug(String msg, Object arg1, Object arg2, Object arg3, Object arg4) {
  	  return log(DEBUG, msg, arg1, arg2, arg3, arg4);
  }
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object,Object,Object,Object,Object)
   */
  public String debug(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
  	  return log(DEBUG, msg, arg1, arg2, arg3, arg4, arg5);
  }
  /**
   * Causes a log entry with logging level DEBUG.
   * @see com.selvivia.framework.logger.Logger#DEBUG
   * @see #log(int, String, Object, Object, Object, Object,Object,Object)
   */
  public String debug(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
  	  return log(DEBUG, msg, arg1, arg2, arg3, arg4, arg5, arg6);
  }

  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object)
   */
  public String info(String msg) {return log(INFO, msg);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object[])
   */
  public String info(String msg, Object[] args) {return log(INFO, msg, args);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object)
   */
  public String info(String msg, Object arg1) {return log(INFO, msg, arg1);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object, Object)
   */
  public String info(String msg, Object arg1, Object arg2) {return log(INFO, msg, arg1, arg2);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object, Object, Object)
   */
  public String info(String msg, Object arg1, Object arg2, Object arg3) {return log(INFO, msg, arg1, arg2, arg3);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object, Object, Object, Object)
   */
  public String info(String msg, Object arg1, Object arg2, Object arg3, Object arg4) {return log(INFO, msg, arg1, arg2, arg3, arg4);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object, Object, Object, Object, Object)
   */
  public String info(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {return log(INFO, msg, arg1, arg2, arg3, arg4, arg5);}
  /**
   * Causes a log entry with logging level INFO.
   * @see com.selvivia.framework.logger.Logger#INFO
   * @see #log(int, String, Object, Object, Object, Object, Object, Object)
   */
  public String info(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
  	  return log(INFO, msg, arg1, arg2, arg3, arg4, arg5, arg6);
  }

  /**
   * Causes a log entry with logging level ERROR
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String)
   */
  public String error(String msg) {return log(ERROR, msg);}
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object[])
   */
  public String error(String msg, Object[] args) {return log(ERROR, msg, args);}
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object)
   */
  public String error(String msg, Object arg1) {return log(ERROR, msg, arg1);}
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object, Object)
   */
  public String error(String msg, Object arg1, Object arg2) {return log(ERROR, msg, arg1, arg2);}
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object, Object, Object)
   */
  public String error(String msg, Object arg1, Object arg2, Object arg3) {return log(ERROR, msg, arg1, arg2, arg3);}
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object, Object, Object, Object)
   */
  public String error(String msg, Object arg1, Object arg2, Object arg3, Object arg4) {
  	  return log(ERROR, msg, arg1, arg2, arg3, arg4);
  }
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object, Object, Object, Object, Object)
   */
  public String error(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
  	  return log(ERROR, msg, arg1, arg2, arg3, arg4, arg5);
  }
  /**
   * Causes a log entry with logging level ERROR.
   * @see com.selvivia.framework.logger.Logger#ERROR
   * @see #log(int, String, Object, Object, Object, Object, Object, Object)
   */
  public String error(String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
  	  return log(ERROR, msg, arg1, arg2, arg3, arg4, arg5, arg6);
  }  
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object)
   */
  public String log(int level, String msg) {return log(level, msg, (Object[])null);}
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1) {
  	  // The level is checked before allocating the argument array, so disabled levels cost no
  	  // allocation. The mask strips LOGNR: DEBUG | LOGNR is 0x8003, which masks to 3. The other
  	  // fixed-arity overloads follow the same pattern.
  	  int lev = level & LEVEL_MASK;
	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1});
  }
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	first argument to substitute into the message.
   * @param arg2	second argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1, Object arg2) {
  	  int lev = level & LEVEL_MASK;
  	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1, arg2});
  }
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	first argument to substitute into the message.
   * @param arg2	second argument to substitute into the message.
   * @param arg3	third argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1, Object arg2, Object arg3) {
  	  int lev = level & LEVEL_MASK;
  	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1, arg2, arg3});
  }
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	first argument to substitute into the message.
   * @param arg2	second argument to substitute into the message.
   * @param arg3	third argument to substitute into the message.
   * @param arg4	4th argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1, Object arg2, Object arg3, Object arg4) {
  	  int lev = level & LEVEL_MASK;
  	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1, arg2, arg3, arg4});
  }
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	first argument to substitute into the message.
   * @param arg2	second argument to substitute into the message.
   * @param arg3	third argument to substitute into the message.
   * @param arg4	4th argument to substitute into the message.
   * @param arg5	5th argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
  	  int lev = level & LEVEL_MASK;
  	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1, arg2, arg3, arg4, arg5});
  }
  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param arg1	first argument to substitute into the message.
   * @param arg2	second argument to substitute into the message.
   * @param arg3	third argument to substitute into the message.
   * @param arg4	4th argument to substitute into the message.
   * @param arg5	5th argument to substitute into the message.
   * @param arg6	6th argument to substitute into the message.
   * @return the logged message in plain text formatting, or null if the requested log level is not supported by this logger.
   * @see #log(int, String, Object[])
   */
  public String log(int level, String msg, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
  	  int lev = level & LEVEL_MASK;
  	  if ((lev > logLevel) || (lev <= NONE)) return null;
	  return log(level, msg, new Object[]{arg1, arg2, arg3, arg4, arg5, arg6});
  }

  /**
   * Causes a log entry with the specified logging level.
   * @param msg	message pattern in {@link java.text.MessageFormat} syntax.
   * @param level	any of DEBUG, INFO, ERROR.
   * @param args	vector to substitute into the message or null.
   * @return the formatted message in plain text formatting, or null if the requested log level is not supported by this logger.
   */
  public String log(int level, String msg, Object[] args) {
  	// The LOGNR flag is read before masking, because masking removes it from lev.
  	boolean logNumberrequired = ((level & LOGNR) != 0);
  	int lev = level & LEVEL_MASK;
  	if ((lev > logLevel) || (lev <= NONE)) return null;
    String outMsg = null;
    // With null args the message is logged verbatim, so MessageFormat quoting and braces are not
    // interpreted.
    if (args != null) {
 	    try {
 	      int l = args.length;
	      for (int i = 0; i < l; i++) if (args[i] == null)  args[i] = "[null]";
	      if (args != null) msg = MessageFormat.format(msg, args);
	      // A trailing Throwable adds its nested exception info to the file and console text only.
	      // The returned msg excludes it.
	      Object throwable = (l > 0) ? args[l-1] : null;
	      if (throwable instanceof Throwable) {
	        outMsg = msg + "\n\tException:\n\t";
	        outMsg += ExceptionUtil.getNestedExceptionInfo((Throwable) throwable);
	      }
	      } catch (Exception e) {
   	    	// A format failure is logged at ERROR even though the check above used the requested
   	    	// level. The LOGNR request is kept.
   	    	msg = "Logging error: Can't format message '" + msg + "' with " + args.length + " arguments.\n\tException:\n\t" + ExceptionUtil.getExceptionInfo(e);
   	    	lev = ERROR;
   	    	level = ERROR;
   	    	if (logNumberrequired) level |= LOGNR;
    	}
    }
    // outMsg is still null here when there was no trailing Throwable, or when formatting failed.
    if (outMsg == null) outMsg = msg; 
    String logNumberInfo = null;
    if (logNumberrequired) {
    	StringBuffer sb = new StringBuffer(16);
    	sb.append("Log# ");
    	// Numbering is per instance and pre-incremented, so the first numbered entry is "Log# 1".
    	// Only entries that pass the level check consume a number.
    	sb.append(++logNumberCounter);
    	sb.append("");
		logNumberInfo = sb.toString();
    }
    writeMsg(lev, outMsg, logNumberInfo);
    // The caller receives the formatted text without the exception trace.
    return msg;
  }

  /**
   * The logger main method.<p>
   * The logger writes the formatted message to the associated log dir file. Furthermore, if console output
   * is enabled, messages of logging level <tt>ERROR</tt> are written to the stderr stream, other messages
   * to the stdout stream.
   */ 
  private void writeMsg(int level, String msg, String logNumberInfo) {
  	  StringBuffer outBuf = new StringBuffer(300);
  	  outBuf.append(getFormattedDate());
  	  outBuf.append(" ");
  	  // level is always 1..4 at this point, because log() rejects NONE and anything above
  	  // logLevel.
  	  outBuf.append(logLevelName[level]);
  	  if (logNumberInfo != null) {
  	  	  outBuf.append(" ");
  	  	  outBuf.append(logNumberInfo);
  	  }
  	  outBuf.append(":\n\t");
  	  outBuf.append(msg);
	  String outMsg = outBuf.toString();
      if (writeToConsole) {
        // ERROR goes to stderr and INFO or DEBUG to stdout. Console lines omit the date and level
        // prefix, and a null stream suppresses console output.
        PrintStream console = (level <= ERROR)? stdErrStream:stdOutStream;
        if (console != null) console.println((logNumberInfo!=null)?(logNumberInfo + ": " + msg):msg);
      }
      // Each entry is followed by a blank line and flushed immediately.
      out.write(outMsg);
      out.write("\n\n");
      out.flush();
  }
  
  /**
   * Retrieves the logger level.
   * Any level higher than the given one will be ignored, i.e. not written to the log file.
   * The higher the level the more messages are logged.
   */
  public int getLogLevel() {return logLevel;}

  /**
   * Sets the logger level.
   * Any level higher than the given one will be ignored, i.e. not written to the log file.
   * The higher the level the more messages are logged.
   * @param logLevel	any of DEBUG, INFO, ERROR.
   */
  public void setLogLevel(int logLevel) {this.logLevel = logLevel;}

  /**
   * Retrieves the flag signalling whether messages should nor only be written to the log file
   * but also to the console.
   */
  public boolean getWriteToConsole() {return writeToConsole;}

  /**
   * Sets the flag signalling whether messages should nor only be written to the log file
   * but also to the console.
   */
  public void setWriteToConsole(boolean writeToConsole) {this.writeToConsole = writeToConsole;}

  /**
   * Retrieves the {@link java.io.PrintStream} that is used for writing messages to stdout (if selected). 
   * @see #getWriteToConsole()
   */
  public PrintStream getStdOutStream() {return stdOutStream;}

  /**
   * Sets the {@link java.io.PrintStream} to be used for logging messages to stdout. 
   * @see #getWriteToConsole()
   */
  public void setStdOutStream(PrintStream stdOutStream) {this.stdOutStream = stdOutStream;}

  /**
   * Retrieves the {@link java.io.PrintStream} that is used for writing messages to stderr (if selected). 
   * @see #getWriteToConsole()
   */
  public PrintStream getStdErrStream() {return stdErrStream;}

  /**
   * Sets the {@link java.io.PrintStream} to be used for logging messages to stderr. 
   * @see #getWriteToConsole()
   */
  public void setStdErrStream(PrintStream stdErrStream) {this.stdErrStream = stdErrStream;}

  /**
   * Holds the last number assigned, so it is 0 until a LOGNR message has been written.
   */
  private int logNumberCounter = 0;
  
  /**
   * Retrieves the last log number assigned by this logger, if any.
   * @return a positive number if the number counter is enabled and the last log message with number had been written already, otherwise 0.
   * @see #log(int, String, Object[])
   */
  public int getLastLogNumber() {
  	  return logNumberCounter;
  }
  
  private static synchronized String getFormattedDate() {
  	// The shared static Date and calendar are reused instead of being allocated for each entry,
  	// so threads take turns here.
  	date.setTime(System.currentTimeMillis());
  	int day, min, sec;
  	try {
        cal.setTime(date);
        day =cal.get(Calendar.DAY_OF_MONTH);
        // The result has the form "Mon DD YYYY HH:MM:SS". The month is an abbreviation from
        // monthNames.
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);
        sec = cal.get(Calendar.SECOND);
        // An empty date string is returned if the calendar raises MissingResourceException.
        StringBuffer sb = new StringBuffer(monthNames[month]);
        sb.append(' ');
        appendDatePart(sb, day, ' ');
        appendDatePart(sb, year, ' ');
        appendDatePart(sb, hour, ':');
        appendDatePart(sb, min, ':');
        // '\0' means no trailing separator after the seconds.
        appendDatePart(sb, sec, '\0');
        return sb.toString();
  	} catch (MissingResourceException ex) {
  		return "";
  	}
  }
  
  private static void appendDatePart(StringBuffer sb, int n, char sep) {
  	// Single digits are padded to two places, so 7 becomes "07". Values of 10 and above are
  	// appended as they are.
  	if (n < 10) sb.append('0');
  	sb.append(n);
  	if (sep != '\0') sb.append(sep);
  }

  
  public static void main(String[] args) {
      RootDir.setupRootDir("D:/Src/fw/skyfw");
      Logger.getLogger().debug("Test: First log message");
      Logger.getLogger().debug("Test: Second log message");
      // The name is matched ignoring case, so "ERROR" resolves to ERROR (1).
      Logger.getLogger().log(Logger.determineLogLevel("ERROR"), "Bla");

      // Blocks until console input arrives before exiting.
      try {System.in.read(); } catch (IOException ioe) {}
  }
    
}
