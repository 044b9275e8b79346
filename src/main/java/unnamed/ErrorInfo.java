/*
 * Holds one error result as a code, a message and an optional exception, as a Serializable value.
 * Each constructor and setter calls reset first, so only the latest setter's data survives.
 * setCode fills the message from MESSAGES, setMessage leaves the code at 0, and setException
 * stores the cause with its stack-trace text as the message.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class ErrorInfo implements Serializable {
  public static final int SUCCESS = 0;

  public static final int NO_ERROR = 0;

  public static final int UNKNOWN_ERROR = 1;

  public static final int ERROR = 2;

  public static final int REMOTE_ERROR = 3;

  public static final int DATABASE_ERROR = 4;

  public static final int DATA_NOT_FOUND = 5;

  public static final int READ_ERROR = 6;

  public static final int WRITE_ERROR = 7;
  public static final int BLANK_VALUE = 8;
  public static final int ADD_FAILED = 9;
  public static final int UPDATE_FAILED = 10;
  public static final int DELETE_FAILED = 11;
  /**
   * Highest code that has a text; MESSAGES holds one entry for each code from 0 to 11, in the same
   * order.
   */
  public static final int LAST_CODE = 11;

  public static final String[] MESSAGES = { 
    "No Error!", 
    "Unknown Error!", 
    "Error!", 
    "Remote Error!", 
    "Database Error!", 
    "Data Not Found!", 
    "Error reading data!", 
    "Error writing data!", 
    "Can't be blank!", 
    "Error adding record!", 
    "Error updating record!", 
    "Error deleting record!" };
  private int code;
  private String message;
  private Exception cause;

  public ErrorInfo(int code)
  {
    setCode(code);
  }

  public ErrorInfo(String message) {
    setMessage(message);
  }

  public ErrorInfo(Exception cause) {
    setException(cause);
  }

  public void reset() {
    try {
      this.code = 0;
      this.message = null;
      this.cause = null;
  } catch (ErrorException e) {
    return;
  }
  }

  public void setCode(int code) {
    reset();
    this.code = code;

    // Codes 0 to 11 index MESSAGES, so 5 gives "Data Not Found!"; any other code, negative ones
    // included, gets a generated text such as "Error Code(42)".
    if ((code >= 0) && (code <= 11))
      this.message = new String(MESSAGES[code]);
    else
      this.message = new String("Error Code(" + code + ")");
  }

  public void setMessage(String message)
  {
    try
    {
      reset();
      this.message = message;
  } catch (ErrorException e) {
    return;
  }
  }

  public void setException(Exception cause) {
    try {
      reset();
      this.cause = cause;

      // The message becomes the full printStackTrace output of cause, not just its message text; a
      // null cause makes printStackTrace throw NullPointerException after reset has already
      // cleared the fields.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);

      cause.printStackTrace(pw);

      this.message = new String(sw.getBuffer().toString());
  } catch (ErrorException e) {
    return;
  }
  }

  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }

  public Exception getException() {
    return this.cause;
  }

  /**
   * Produces text such as "iCode=5, szMsg=Data Not Found!, exception=null".
   */
  public String toString() {
    String result = null;
    try {
      StringBuffer buf = new StringBuffer(512);

      buf.append("iCode=" + this.code);
      buf.append(", szMsg=" + this.message);
      buf.append(", exception=" + this.cause);

      result = buf.toString();
  } catch (ErrorException e) {
    return null;
  }

    return result;
  }
}
