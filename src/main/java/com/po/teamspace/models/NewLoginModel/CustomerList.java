package com.po.teamspace.models.NewLoginModel;

/**
 * One customer the user may sign in to (the customer picker lists them).
 */
public class CustomerList {
    private int customerID;
    private String customerName;

    public int getCustomerID() { return customerID; }
    public String getCustomerName() { return customerName; }
}
