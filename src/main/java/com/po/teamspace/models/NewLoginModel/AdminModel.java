package com.po.teamspace.models.NewLoginModel;

import java.util.List;

/**
 * Reply of the user-validation call.
 */
public class AdminModel {
    private boolean success;
    private String message;
    private AdminData data;

    public boolean getSuccess() { return success; }
    public String getMessage() { return message; }
    public AdminData getData() { return data; }

    /** Whether the user belongs to several customers, and which. */
    public static class AdminData {
        private boolean isMultipleCustomerPresent;
        private List<CustomerList> customerList;

        public boolean getIsMultipleCustomerPresent() { return isMultipleCustomerPresent; }
        public List<CustomerList> getCustomerList() { return customerList; }
    }
}
