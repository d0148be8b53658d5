/*
 * Holds one provider's id, service, name and image as package-private strings. The class has
 * setters only, so outside its package these values can be written but not read back.
 */
package com.quaneria.rayatcustomer.pojo;

public class ProviderSetGet {
    String ProviderId;
    String Service;
    String ProviderName;
    String ProviderImage;

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setService(String service) {
        Service = service;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public void setProviderImage(String providerImage) {
        ProviderImage = providerImage;
    }

}
