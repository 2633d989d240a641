package cn.jpush.android.c;

import android.util.Log;

// Log helper of this package: b() notes a step at debug level, g() a failure at error level
final class l
{
  static void b()
  {
    Log.d("JPush", "Md5Verifier");
  }

  static void g()
  {
    Log.e("JPush", "Md5Verifier");
  }
}
