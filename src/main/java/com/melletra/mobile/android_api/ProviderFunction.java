/*
 * Kotlin Function0 whose invoke result depends on kind. It returns a new EnterpriseApiManagerNew
 * for 0, the CharDirectionality entries for 1 and Unit for 2. Any other value returns a new Gson
 * with adapters for Instant and the QA session types.
 */
package com.melletra.mobile.android_api;

import com.google.gson.GsonBuilder;
import com.melletra.mobile.android_api.adapter.InstantAdapter;
import com.melletra.mobile.android_api.adapter.QaSessionModeAdapter;
import com.melletra.mobile.android_api.adapter.QaSessionStateAdapter;
import com.melletra.mobile.android_api.model.QA.QaSessionMode;
import com.melletra.mobile.android_api.model.QA.QaSessionState;
import com.melletra.mobile.core.util.GsonUtil;

import java.time.Instant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

// one provider class for several lazily created values, chosen by kind
public final class ProviderFunction implements Function0 {
   public final int kind;

   public ProviderFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      // Nothing is cached here: kind 0 and the default case build a new object on each call.
      switch (this.kind) {
         case 0:
            return new EnterpriseApiManagerNew();
         case 1:
            return CharDirectionality.getEntries();
         case 2:
            return Unit.INSTANCE;
         default:
            GsonUtil gsonUtil = GsonUtil.INSTANCE;
            // This Gson serializes and deserializes only the fields marked @Expose.
            return (new GsonBuilder()).registerTypeAdapter(Instant.class, new InstantAdapter()).registerTypeAdapter(QaSessionState.class, new QaSessionStateAdapter()).registerTypeAdapter(QaSessionMode.class, new QaSessionModeAdapter()).excludeFieldsWithoutExposeAnnotation().create();
      }
   }
}
