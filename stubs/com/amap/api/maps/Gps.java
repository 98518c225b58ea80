// Stand-in for the device's GPS and the location service (not part of the SDK's API): the host reports a fix, an
// android.location.Location with the extras the location service adds (City, desc, CityCode, AdCode), and every map
// with my-location enabled and every AMapNavi takes it.
package com.amap.api.maps;

import android.location.Location;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Gps {
    private static final List<Consumer<Location>> receivers = new CopyOnWriteArrayList<>();

    private Gps() {
    }

    public static void report(Location location) {
        for (Consumer<Location> receiver : receivers) receiver.accept(location);
    }

    public static void listen(Consumer<Location> receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public static void unlisten(Consumer<Location> receiver) {
        receivers.remove(receiver);
    }
}
