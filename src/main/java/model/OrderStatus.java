/*
 * Order states as the gateway reports them, and only ACTIVE keeps polling going.
 */
package model;

public enum OrderStatus {
    ACTIVE, PAID, EXPIRED
}
