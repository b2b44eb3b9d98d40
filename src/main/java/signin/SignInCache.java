/*
 * Process-wide cache that reads strings from the "com.google.android.gms.signin" preferences file.
 * getInstance creates the single instance under a static lock and returns it on every later call,
 * whatever context is passed. Reads go through a separate per-instance lock.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import checks.Checks;

public final class SignInCache {
   public static SignInCache instance;
   public static final ReentrantLock instanceLock = new ReentrantLock();
   public final ReentrantLock lock = new ReentrantLock();
   public final SharedPreferences prefs;

   public SignInCache(Context context) {
      // Mode 0 is Context.MODE_PRIVATE.
      this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
   }

   public static SignInCache getInstance(Context context) {
      Checks.checkNotNull(context);
      ReentrantLock lock = instanceLock;
      lock.lock();

      SignInCache result;
      try {
         SignInCache created;
         if (instance == null) {
            // Built from the application context, so the stored instance holds no activity.
            created = new SignInCache(context.getApplicationContext());
            instance = created;
         }

         result = instance;
      } finally {
         lock.unlock();
      }

      return result;
   }

   public final String getString(String key) {
      ReentrantLock lock = this.lock;
      lock.lock();

      String value;
      try {
         // Returns null when the key is absent.
         value = this.prefs.getString(key, null);
      } finally {
         lock.unlock();
      }

      return value;
   }
}
