// Stand-in for com.trs.channellib.channel.channel.ChannelEntity (the TRS channel-manager library), which no registry
// serves: what the channel manager knows of a channel.
package com.trs.channellib.channel.channel;

public class ChannelEntity {
    private String name;
    private String id;
    private boolean fixed;

    /** The title shown in the channel manager. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The key the subscription and order are saved under; the name when no id is set. */
    public String getId() {
        return id != null ? id : name;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** A fixed channel is always shown: it cannot be unsubscribed. */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** Implemented by a channel bean to tell the channel manager its title, id and whether it is fixed. */
    public interface ChannelEntityCreater {
        ChannelEntity createChannelEntity();
    }
}
