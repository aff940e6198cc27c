/*
 * Handles a broadcast by enqueueing work through AnalyticsScheduledService.Scheduler with the
 * received context.
 */
package com.torradex.actioncards.analytics.services.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public final class AnalyticsPollReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context ctxt, Intent intent) {
      try {
         AnalyticsScheduledService.Scheduler.enqueue(ctxt);
      } catch (Exception e) {
         // Failures are logged, not rethrown, so onReceive returns normally even when enqueueing
         // fails.
         Logger.error(e);
      }

   }
}
