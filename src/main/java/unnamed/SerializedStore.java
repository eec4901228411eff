package unnamed;

import com.dalnotix.library.facebook.FacebookShare;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import app.game.RecognizerBase;

public final class SerializedStore {
  public RecognizerBase store;

  SerializedStore()
  {
  }

  public SerializedStore(RecognizerBase paramRecognizerBase)
  {
    this.store = paramRecognizerBase;
  }
  
  /**
   * Reads one serialized object from the app file named pref. Any failure, such as a missing file
   * or unreadable data, returns null. The file is closed whenever it was opened.
   */
  public static Object readObjectFromFile(FacebookShare app, String pref)
  {
    Object obj = null;
    ObjectInputStream input = null;
    FileInputStream in = null;
    try
    {
      in = app.openFileInput(pref);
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
