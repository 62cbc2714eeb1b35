/*
 * Stand-in for the payment SDK's base model (renvelia.model.PayConfig), which no registry serves.
 * The app's PayModel (the order handed to PayManager.pay) and PayCredential (the purchase data
 * handed back) both extend it; it carries nothing of its own.
 */
package renvelia.model;

public class PayConfig {
}
