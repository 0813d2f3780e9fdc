package com.zentetro.proxy.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/** Exclusion strategy that skips no field and no class. */
public final class NoopExclusionStrategy implements ExclusionStrategy {
   NoopExclusionStrategy() {
   }

   @Override
   public boolean shouldSkipField(FieldAttributes f) {
       return false;
   }

   @Override
   public boolean shouldSkipClass(Class<?> clazz) {
      return false;
   }
}
