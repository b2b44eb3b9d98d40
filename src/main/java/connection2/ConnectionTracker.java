/*
 * Wraps Context service binding and unbinding in a process-wide singleton. bind refuses components
 * whose package is stopped. It records each ordinary ServiceConnection in bindings before binding
 * and drops the record if binding fails or throws. unbind uses that record to unbind the stored
 * connection and then forgets it. InternalServiceConnection instances are never recorded and go
 * straight to the Context. Exceptions from unbinding an already unbound connection are swallowed.
 */
package connection2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import checks.Checks;
import common.InternalServiceConnection;
import wrappers.AppContextWrapper;

public final class ConnectionTracker
{
   public static final Object lock;
   /**
    * Volatile so the double-checked locking in getInstance publishes a fully built tracker.
    */
   public static volatile ConnectionTracker instance;
   /**
    * Maps each tracked connection to itself. Entries are added before binding and removed on bind
    * failure or on unbind.
    */
   public final ConcurrentHashMap bindings;

   public ConnectionTracker() {
      super();
      this.bindings = new ConcurrentHashMap();
   }

   public static ConnectionTracker getInstance() {
      if(instance == null) {
         synchronized(lock) {
            if(instance == null) instance = new ConnectionTracker();
         }
      }
      ConnectionTracker tracker = instance;
      Checks.checkNotNull(tracker);
      return tracker;
   }

   public final void unbind(Context ctx, ServiceConnection conn) {
      if((conn instanceof InternalServiceConnection) == false) {
         if(this.bindings.containsKey(conn)) {
            try {
               // Unbinds the stored instance, which may be a distinct object that equals conn.
               ServiceConnection sc = (ServiceConnection)this.bindings.get(conn);
               try {
                  ctx.unbindService(sc);
               }
               // an already unbound connection is ignored
               catch(IllegalArgumentException | IllegalStateException | NoSuchElementException e){ }
            } finally {
               // In finally so the record is dropped even if unbinding throws something not caught
               // above.
               this.bindings.remove(conn);
            }
            return;
         }
      }
      // Connections that were never recorded, including internal ones, are unbound directly.
      try {
         ctx.unbindService(conn);
      }
      catch(IllegalArgumentException | IllegalStateException | NoSuchElementException e){ }
   }

   public final boolean bind(Context ctx, String name, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
      boolean service;
      ComponentName componentName = intent.getComponent();
      if(componentName != null) {
         String packageName = componentName.getPackageName();
         "com.google.android.gms".equals(packageName);
         boolean stopped;
         try {
            // 0x200000 marks a package in the stopped state
            stopped = (AppContextWrapper.get(ctx).context.getPackageManager().getApplicationInfo(packageName, 0x0).flags & 0x200000) != 0;
         } catch (PackageManager.NameNotFoundException e) {
            // package not found, can't be stopped
            stopped = false;
         }
         if(stopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
         }
      }

      if((serviceConnection instanceof InternalServiceConnection) == false) {
         // putIfAbsent keeps the first recorded connection. Binding the same object twice finds
         // itself and logs nothing, while an equal but distinct object logs a duplicate warning.
         ServiceConnection existing = (ServiceConnection)this.bindings.putIfAbsent(serviceConnection, serviceConnection);
         if(existing != null && serviceConnection != existing) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, name, intent.getAction()}));
         }
         if(executor == null) {
            executor = null;
         }
         try {
            // The executor overload of bindService exists from API 29, so older releases or a null
            // executor use the plain overload.
            if(Build.VERSION.SDK_INT >= 29 && executor != null) {
               service = ctx.bindService(intent, i, executor, serviceConnection);
            } else {
               service = ctx.bindService(intent, serviceConnection, i);
            }
         } catch (Throwable e) {
            // Two-argument remove drops the entry only if it still maps to this connection, so a
            // failed duplicate bind leaves the earlier record intact.
            this.bindings.remove(serviceConnection, serviceConnection);
            throw e;
         }
         if(!service) {
            this.bindings.remove(serviceConnection, serviceConnection);
            return false;
         }
      } else {
         if(executor == null) {
            executor = null;
         }
         if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            service = ctx.bindService(intent, i, executor, serviceConnection);
         } else {
            service = ctx.bindService(intent, serviceConnection, i);
         }
      }

      return service;
   }

   static {
      lock = new Object();
   }
}
