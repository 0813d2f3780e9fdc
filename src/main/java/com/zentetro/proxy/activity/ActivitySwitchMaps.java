/*
 * Builds lookup tables that map constants of three enums, by ordinal, to small case numbers
 * starting at 1, so switch statements can branch on those numbers instead of raw ordinals. Each
 * table is sized to its enum's constant count when the class initializes, and any constant not
 * assigned below keeps 0 because Java int arrays start zeroed.
 */
package com.zentetro.proxy.activity;

import com.github.shadowsocks.bg.BaseService;

import app.ad.model.AdScene;
import app.ad.manager.ConnectionState;

// Ordinal lookup tables for switches over enums.
public abstract class ActivitySwitchMaps {
    public static final int[] $SwitchMap$app$ad$model$AdScene = new int[AdScene.values().length];
    public static final int[] $SwitchMap$app$ad$manager$ConnectionState;
    public static final int[] $SwitchMap$com$github$shadowsocks$bg$BaseService$State;

    static {
        $SwitchMap$app$ad$model$AdScene[AdScene.ConnectAds.ordinal()] = 1;
        $SwitchMap$app$ad$model$AdScene[AdScene.DisconnectAds.ordinal()] = 2;
        $SwitchMap$app$ad$model$AdScene[AdScene.HomeAds.ordinal()] = 3;
        $SwitchMap$app$ad$manager$ConnectionState = new int[ConnectionState.values().length];
        $SwitchMap$app$ad$manager$ConnectionState[ConnectionState.Connecting.ordinal()] = 1;
        $SwitchMap$app$ad$manager$ConnectionState[ConnectionState.Connected.ordinal()] = 2;
        $SwitchMap$app$ad$manager$ConnectionState[ConnectionState.Stopping.ordinal()] = 3;
        $SwitchMap$app$ad$manager$ConnectionState[ConnectionState.Stopped.ordinal()] = 4;
        // Only Connected and Stopped get entries here, so every other State reads 0.
        $SwitchMap$com$github$shadowsocks$bg$BaseService$State = new int[BaseService.State.values().length];
        $SwitchMap$com$github$shadowsocks$bg$BaseService$State[BaseService.State.Connected.ordinal()] = 1;
        $SwitchMap$com$github$shadowsocks$bg$BaseService$State[BaseService.State.Stopped.ordinal()] = 2;
    }
}
