package cn.jpush.android.c;

import android.util.Log;

// Log helper of this package: debug() notes a step, error() a failure
final class Logger
{
  static void debug()
  {
    Log.d("JPush", "Md5Verifier");
  }

  static void error()
  {
    Log.e("JPush", "Md5Verifier");
  }
}
