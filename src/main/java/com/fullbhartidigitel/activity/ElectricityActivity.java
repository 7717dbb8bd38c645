/*
 * Opens the shared recharge screen for the electricity grid's operators, changing nothing.
 */
package com.fullbhartidigitel.activity;

public class ElectricityActivity extends RechargeActivity {
}
