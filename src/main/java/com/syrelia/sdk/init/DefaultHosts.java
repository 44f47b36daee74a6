/*
 * Hosts that init asks when no host list is cached.
 */
package com.syrelia.sdk.init;

import java.util.ArrayList;

final class DefaultHosts extends ArrayList<String>{
    DefaultHosts(){
        this.add("https://sdk.platform.example");
        this.add("https://sdknode.platform.example");
    }
}
