package com.telterel.yijiaren.activityforum.newsheadlines;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻头条的一张卡片：头条一条，下面最多三条（AppendCard 依次加入）
 */
public class Card extends BaseCard {
	private List<BaseCard> subCards = new ArrayList<BaseCard>();

	public Card(String img, String title, String time, String id, int position) {
		super(img, title, time, id, position);
	}

	public void AppendCard(BaseCard card) {
		subCards.add(card);
	}

	public List<BaseCard> getSubCards() {
		return subCards;
	}
}
