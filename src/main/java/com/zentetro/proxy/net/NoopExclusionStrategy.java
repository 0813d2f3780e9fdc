package com.zentetro.proxy.net;

/** Exclusion strategy that skips no field and no class. */
public final class NoopExclusionStrategy implements f.d.d.b {
   NoopExclusionStrategy() {
   }

   @Override
   public boolean a(f.d.d.c f) {
       return false;
   }

   @Override
   public boolean b(Class<?> clazz) {
      return false;
   }
}
