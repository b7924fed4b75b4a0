/*
 * Holds one stock record as three strings, a model name, a part number and a quantity, each read
 * and written through its own getter and setter.
 */
package beanclass;

public class StockBeanClass
{
	private String modelNameStr;
	private String partNumberStr;
	private String qtyValueStr;
	
	public  String getModelNameStr() {
		return modelNameStr;
	}
	public  void setModelNameStr(String modelNameStr) {
		this.modelNameStr = modelNameStr;
	}
	public  String getPartNumberStr() {
		return partNumberStr;
	}
	public  void setPartNumberStr(String partNumberStr) {
		this.partNumberStr = partNumberStr;
	}
	public String getQtyValueStr() {
		return qtyValueStr;
	}
	public void setQtyValueStr(String qtyValueStr) {
		this.qtyValueStr = qtyValueStr;
	}
}
