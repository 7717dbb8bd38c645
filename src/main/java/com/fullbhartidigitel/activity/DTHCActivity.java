/*
 * Opens the shared recharge screen for the DTH connection grid's operators, changing nothing.
 */
package com.fullbhartidigitel.activity;

public class DTHCActivity extends RechargeActivity {
}
