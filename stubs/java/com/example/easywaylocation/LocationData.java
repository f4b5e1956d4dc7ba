// Stand-in for the EasyWayLocation library's LocationData: the result of turning a
// latitude/longitude into an address, handed to a LocationData.AddressCallBack.
package com.example.easywaylocation;

public class LocationData {
    public interface AddressCallBack {
        void locationData(LocationData locationData);
    }

    private final String fullAddress;

    public LocationData(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getFull_address() {
        return fullAddress;
    }
}
