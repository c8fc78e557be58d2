package com.pelmezo.pocketktv.model;

import java.util.ArrayList;
import java.util.List;

public class ProgramList {

	private int count = 0;
	private int offset = 0;
	private int limit = 0;
	private int selected = 0;
	private List<ProgramDetail> items = new ArrayList<ProgramDetail>();
	
	
	public void clear() {
		this.count = 0;
		this.offset = 0;
		this.limit = 0;
		this.selected = 0;
		
		if (items == null)
			items = new ArrayList();
		else
		{
			while (items.size() > 0)
				items.remove(0);
		}
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void add(ProgramDetail item) {
		if (items == null)
			items = new ArrayList();
		items.add(item);
		count += 1;		
	}
	
	
	public void insert(ProgramDetail item, int index) {
		if (items == null)
			items = new ArrayList();
		if (index > items.size())
			index = items.size();
		items.add(index, item);
		count += 1; 
	}
	
	public int getCount() {
		return count;
	}
	
	public void setSelected(int pos) {
		this.selected = pos;
	}
	
	public int getSelected() {
		return this.selected;
	}

	public ProgramDetail getAt(int index) {
		ProgramDetail item = null;
		
		if (items == null)
			return item;
		if (index >= items.size())
			return item;
		if (index < 0)
			return item;
		
		item = (ProgramDetail) items.get(index);
		return item; 
	}

	public List<ProgramDetail> getItems() {
		return items;
	}
	
}
