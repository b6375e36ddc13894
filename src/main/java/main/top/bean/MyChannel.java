/*
 * Channel record that turns into the channel library's entity: id and title map across, and only a
 * title exactly equal to 首页 marks the entity fixed.
 */
package main.top.bean;

import com.trs.channellib.channel.channel.ChannelEntity;

/**
 * 文件名 MyChannel: 门户的新闻频道; 首页不能取消订阅
 */
public class MyChannel implements ChannelEntity.ChannelEntityCreater {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ChannelEntity createChannelEntity() {
        ChannelEntity entity = new ChannelEntity();
        entity.setId(id);
        entity.setName(title);
        entity.setFixed("首页".equals(title));
        return entity;
    }
}
