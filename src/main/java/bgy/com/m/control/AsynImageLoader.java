package bgy.com.m.control;

/**
 * 异步图片加载，由 LocalService 创建
 */
public class AsynImageLoader {
}
