/*
 * Runs the app under Robolectric as a console driven by commands. main runs the single test
 * through JUnitCore, prints any failure traces and exits with 0 or 1. The test sets up
 * MainActivity once, then for each line of standard input calls the named method by reflection and
 * idles the main looper. After each line it prints only the toasts and tagged logs that are new
 * since the previous line; two counters carry across lines so nothing prints twice.
 */
package com.cyvevo.modoorichox;

import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the engine's part and no more. It launches MainActivity under Robolectric, then
 * reads lines "Class.Method arg ..." from standard input ("" is an empty argument), calls that
 * public static method of com.cyvevo.modoorichox, prints what it returns, runs the main looper and
 * prints each toast that showed and each line the bridge logged under a 【tag】. Messages to the
 * game print from UnityPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  public static void main(String[] args) {
    // Going through JUnitCore lets the Robolectric runner set up the Android environment that a
    // bare main would lack.
    Result result = JUnitCore.runClasses(StartExample.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    int toastsSeen = 0;
    int logsSeen = 0;
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    // The loop starts with an empty line, so the looper is idled and start-up toasts and logs
    // print before any input is read; it ends at end of input.
    for (String line = ""; line != null; line = in.readLine()) {
      if (!line.isBlank()) {
        call(line.trim().split("\\s+"));
      }
      ShadowLooper.idleMainLooper();
      List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
      for (; toastsSeen < toasts.size(); toastsSeen++) {
        // The toast text is read from the toast shadow's field.
        Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
        System.out.println("Toast: " + text);
      }
      List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
      for (; logsSeen < logs.size(); logsSeen++) {
        ShadowLog.LogItem log = logs.get(logsSeen);
        // Only logs whose tag starts with 【 and whose level is not verbose are printed.
        if (log.tag.startsWith("【") && log.type != Log.VERBOSE) {
          System.out.println("Log " + log.tag + " " + log.msg);
        }
      }
    }
  }

  private static void call(String[] words) {
    // words[0] must be "Class.Method"; a name with no dot makes name[1] throw, and the catch
    // reports it.
    String[] name = words[0].split("\\.");
    try {
      Class<?> type = Class.forName("com.cyvevo.modoorichox." + name[0]);
      for (Method method : type.getMethods()) {
        Class<?>[] params = method.getParameterTypes();
        // The first public method with this name and argument count is used, so overloads with the
        // same count are not told apart.
        if (method.getName().equals(name[1]) && params.length == words.length - 1) {
          Object[] args = new Object[params.length];
          for (int i = 0; i < params.length; i++) {
            // A bare "" word means an empty string, since splitting on whitespace can never yield
            // an empty word.
            String word = words[i + 1].equals("\"\"") ? "" : words[i + 1];
            // Only int and boolean parameters are converted, and any other type gets the string;
            // for example, "PriraToStageStrategy.Withdraw s1 0" passes "s1" and 0.
            args[i] = params[i] == int.class ? Integer.valueOf(word)
                : params[i] == boolean.class ? Boolean.valueOf(word) : word;
          }
          // Only static methods can be called, since the receiver is null.
          Object returned = method.invoke(null, args);
          if (method.getReturnType() != void.class) {
            System.out.println("=> " + returned);
          }
          return;
        }
      }
      System.out.println("no such method: " + words[0] + " with " + (words.length - 1) + " arguments");
    } catch (Exception e) {
      // Any failure, such as a bad int or an unknown class, prints one line, and the loop goes on
      // to the next input.
      System.out.println("failed: " + String.join(" ", words) + ": " + e);
    }
  }
}
