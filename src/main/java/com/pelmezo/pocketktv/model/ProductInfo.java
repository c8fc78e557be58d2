/*
 * Decodes one fixed-width product record from a byte buffer into fields that can only be read
 * back, apart from recipeId. The byte[] constructor walks the buffer with a running offset,
 * reading 4-byte numbers through TcpDataClient and GBK text from fixed-size slices, so one record
 * spans 100 bytes. The no-arg constructor leaves every field except recipeId at its Java default.
 */
package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class ProductInfo {

	private int recipeId;
	private String name;
	private int quantity;
	private String unit;
	private float unitPrice;
	private float total;
	private float subtotal;
	private int capacity;
	private int kind;

	public ProductInfo() {
		recipeId = 0;
	}

	/**
	 * @param data
	 * @throws UnsupportedEncodingException
	 */
	public ProductInfo(byte[] data) throws UnsupportedEncodingException {

		// Field starts are id 0, name 4, quantity 68, unit 72, unit price 80, total 84, subtotal
		// 88, capacity 92 and kind 96. A buffer too short for a text slice makes new String throw
		// IndexOutOfBoundsException.
		int offset = 0;
		int RECIPE_ID_LENGTH = 4;
		int NAME_LENGTH = 64;
		int QUANTITY_LENGTH = 4;
		int UNIT_LENGTH = 8;
		int PRICE_LENGTH = 4;
		int SUBTOTAL_LENGTH = 4;
		int CAPACITY_LENGTH = 4;
		int KEY_LENGTH = 4;

		recipeId = TcpDataClient.readIntAt(data, offset);
		offset += RECIPE_ID_LENGTH;

		name = TcpDataClient.trimAtNull(new String(data, offset, NAME_LENGTH, "GBK"));
		offset += NAME_LENGTH;

		quantity = TcpDataClient.readIntAt(data, offset);
		offset += QUANTITY_LENGTH;



		unit = TcpDataClient.trimAtNull(new String(data, offset,UNIT_LENGTH, "GBK"));
		offset += UNIT_LENGTH;

		unitPrice = TcpDataClient.readFloatAt(data, offset);
		offset += PRICE_LENGTH;

		total = TcpDataClient.readFloatAt(data, offset);
		offset += PRICE_LENGTH;

		subtotal = TcpDataClient.readFloatAt(data, offset);
		offset += SUBTOTAL_LENGTH;

		capacity = TcpDataClient.readIntAt(data, offset);
		offset += CAPACITY_LENGTH;

		kind = TcpDataClient.readIntAt(data, offset);
		offset += KEY_LENGTH;
		
	}

	public int getRecipeId() {
		return recipeId;
	}
	
	public void setRecipeId(int recipeId) {
		this.recipeId = recipeId;
	}
	
	
	public String getName() {
		return name;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public float getUnitPrice() {
		return unitPrice;
	}
	public float getTotal() {
		return total;
	}
	public float getSubtotal() {
		return subtotal;
	}	

}
