package unnamed;

import com.dalnotix.library.facebook.FacebookShare;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import app.game.RecognizerBase;

public final class SerializedStore {
  public RecognizerBase recognizer;

  SerializedStore()
  {
  }

  public SerializedStore(RecognizerBase recognizer)
  {
    this.recognizer = recognizer;
  }
  
  /**
   * Reads one serialized object from the app file named fileName. Any failure, such as a missing file
   * or unreadable data, returns null. The file is closed whenever it was opened.
   */
  public static Object readObjectFromFile(FacebookShare activity, String fileName)
  {
    Object obj = null;
    ObjectInputStream input = null;
    FileInputStream in = null;
    try
    {
      in = activity.openFileInput(fileName);
      input = new ObjectInputStream(in);
      obj = input.readObject();
    }
    catch (Exception e)
    {
      Exception exception1 = new Exception(String.valueOf(e));
      exception1.getMessage();
      
      obj = null;
    }
    finally{
      try{
    	  if(input != null)
    		  input.close();
    	  else if(in != null)
    		  in.close();
      }
      catch (IOException e) {
    	  
          e.printStackTrace();
        }
      }
    return obj;
  }
  
  public static final int[] requiredAttrs = { android.R.attr.name, android.R.attr.id, android.R.attr.tag };
}
