package logic.encoder;

import entity.Frame;

/**
 * 
 * 描述：编码类接口
 * 
 */
public interface IEncoder {
	/**
	 * 视频编码器准备
	 */
	void ready();
	/**
	 * 编码
	 * @param frame
	 * @throws Exception
	 */
	void encode(Frame frame) throws Exception;
	/**
	 * 关闭编码器
	 */
	void close();
}
