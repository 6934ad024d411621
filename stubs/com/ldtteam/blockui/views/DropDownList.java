// Stand-in for BlockUI (drop-down list): written from this addon's calls, not the real source.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.Pane;
import net.minecraft.network.chat.MutableComponent;

import java.util.function.Consumer;

public class DropDownList extends Pane {
    private DataProvider dataProvider;
    private Consumer<DropDownList> handler;
    private int selectedIndex = -1;

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setHandler(Consumer<DropDownList> handler) {
        this.handler = handler;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // This stub stores any index, even one outside the list, and calls the handler; BlockUI
        // ignores an out-of-range index.
        this.selectedIndex = index;
        if (handler != null) {
            handler.accept(this);
        }
    }

    public int getElementCount() {
        return dataProvider == null ? 0 : dataProvider.getElementCount();
    }

    public MutableComponent getLabel(int index) {
        return dataProvider.getLabel(index);
    }

    public interface DataProvider {
        int getElementCount();

        MutableComponent getLabel(int index);
    }
}
